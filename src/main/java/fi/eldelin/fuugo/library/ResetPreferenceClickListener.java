/*
 * Click handler that calls the settings activity's launchShop and returns true, so the click
 * counts as handled.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ResetPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.launchShop();
        return true;
    }
}
