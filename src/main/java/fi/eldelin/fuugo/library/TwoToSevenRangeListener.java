/*
 * Accepts a new preference value only when SettingsActivity.isInRange reports it within 2 to 7. A
 * false result rejects the change and keeps the old value.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class TwoToSevenRangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    TwoToSevenRangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final Boolean result =
                SettingsActivity.isInRange(activity, newValue, 2, 7);
        return result;
    }
}
