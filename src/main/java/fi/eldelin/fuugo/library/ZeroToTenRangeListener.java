/*
 * Accepts a new preference value only when SettingsActivity.isInRange reports it within 0 to 10.
 * It returns that result, so a rejected value is not stored.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class ZeroToTenRangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    ZeroToTenRangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final Boolean result =
                SettingsActivity.isInRange(
                        activity, newValue, 0, 10);
        return result;
    }
}
