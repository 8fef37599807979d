/*
 * Accepts a new preference value only if SettingsActivity.isInRange finds it within 1 to 10. An
 * accepted value refreshes the poster layout and broadcasts that the homescreen is invalidated. It
 * then applies the changed preferences on the activity.
 */
package fi.eldelin.fuugo.library;

import android.content.Intent;
import android.preference.Preference;

import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;

final class OneToTenRangeListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    OneToTenRangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        final Boolean result =
                SettingsActivity.isInRange(activity, newValue, 1, 10);
        // On rejection nothing is refreshed, and returning false keeps the previously stored
        // value.
        if(result) {
            // reset poster layout
            LayoutUtils.getInstance(activity).refresh();
            // refresh layout
            final Intent intent = new Intent("fi.eldelin.fuugo.library.event.homescreen.invalidated");
            activity.sendBroadcast(intent);
            // refresh values for modified preferences in use
            activity.onHomescreenInvalidated();
        }
        return result;
    }
}
