package fi.eldelin.fuugo.library;

import android.preference.Preference;

import fi.eldelin.fuugo.library.utils.PreferenceUtils;

// handle selection of saved secondary homescreen - store it
final class SecondarySavedPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SecondarySavedPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String id = (String) newValue;

        // just store the given id
        PreferenceUtils.setActiveHomescreenId(activity, id);
        // Refreshed after storing so the summary shows the new id.
        activity.updateSummaries();
        return true; // store it
    }
}
