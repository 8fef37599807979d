/*
 * Passes a newly entered value to the settings activity as a development homescreen url. Returning
 * false means the preference never keeps the value.
 */
package fi.eldelin.fuugo.library;

import android.preference.Preference;

final class FilterPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    FilterPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast expects the preference to deliver a String; any other type throws
        // ClassCastException.
        activity.onAddHomescreenUrlDevel((String) newValue);
        return false; // the value is not stored
    }
}
