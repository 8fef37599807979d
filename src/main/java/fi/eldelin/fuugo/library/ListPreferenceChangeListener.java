package fi.eldelin.fuugo.library;

import android.preference.Preference;

import fi.eldelin.fuugo.library.utils.PreferenceUtils;

/* loads the homescreen of the selected id */
final class ListPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    ListPreferenceChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final String oldUrl = PreferenceUtils.getActiveHomescreenUrl(this.activity);

        // compose new homescreen url
        final String id = (String) newValue;
        // The activity turns the selected id into a url.
        final String url = this.activity.selectHomescreenUrl(id); // ID to URL conversion

        // load linked homescreen
        this.activity.loadHomescreen(url, id);

        // Returning true lets the preference store the new id.
        return true;
    }
}
