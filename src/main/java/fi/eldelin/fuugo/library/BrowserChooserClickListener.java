/*
 * Preference click handler that opens the activity's homescreen file path in a browser the user
 * picks from a system chooser.
 */
package fi.eldelin.fuugo.library;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class BrowserChooserClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    BrowserChooserClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final String url = activity.getHomescreenFilePath();

        // create a chooser to select the browser
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The chooser is shown on every click, even when a default browser has been set.
        activity.startActivity(Intent.createChooser(intent, "Choose browser"));

        // Returning false reports the click as not handled, so default preference click handling
        // still runs.
        return false; // bypass save
    }
}
