/*
 * Hands a newly entered value to the settings activity as a development homescreen id; returning
 * false keeps the preference from storing it.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class PreferenceValueUpdateListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    PreferenceValueUpdateListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast expects a String value; any other type throws ClassCastException.
        activity.onAddHomescreenIdDevel((String) newValue);

        // the given value is not stored
        return false;
    }
}
