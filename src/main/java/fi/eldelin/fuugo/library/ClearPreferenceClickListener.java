/*
 * Preference click handler that only shows the settings activity's build info. It returns true to
 * mark the click handled, so no further click processing follows.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class ClearPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    ClearPreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.showBuildInfo();
        return true;
    }
}
