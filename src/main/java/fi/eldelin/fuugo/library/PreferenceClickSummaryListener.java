/*
 * Click handler that reads the stored url and id of the active homescreen and passes both to the
 * settings activity's loadHomescreen.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

import fi.eldelin.fuugo.library.utils.PreferenceUtils;

/* click reloads the active homescreen */
final class PreferenceClickSummaryListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    PreferenceClickSummaryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final String url = PreferenceUtils.getActiveHomescreenUrl(activity);
        final String id = PreferenceUtils.getActiveHomescreenId(activity);
        activity.loadHomescreen(url, id);

        // Returning false reports the click as not handled, so default preference click handling
        // still follows.
        return false;
    }
}
