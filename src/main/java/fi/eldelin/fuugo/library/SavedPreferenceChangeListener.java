package fi.eldelin.fuugo.library;

import android.preference.Preference;

import fi.eldelin.fuugo.library.utils.PreferenceUtils;

// handle selection of saved primary homescreen url
final class SavedPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity activity;

    SavedPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String url = (String) newValue;

        // primary homescreen url - store it and refresh summaries
        PreferenceUtils.setActiveHomescreenUrl(activity, url);
        // Refreshed after storing so the summary shows the new url.
        activity.updateSummaries();

        // true also lets the preference store the value itself.
        return true;
    }
}
