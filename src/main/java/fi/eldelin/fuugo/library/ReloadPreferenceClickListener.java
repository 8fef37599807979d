/*
 * Click handler that calls the settings activity's openInBrowser and returns true, marking the
 * click as handled.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class ReloadPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ReloadPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        /* reload active homescreen */
        activity.openInBrowser();
        return true;
    }
}
