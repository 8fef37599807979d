/*
 * Reacts to changed shared preference keys. A live selector presentation or player display mode
 * change refreshes the layout and may ask for a restart. A bitmap quality change clears the image
 * caches.
 */
package fi.eldelin.fuugo.library;

import android.content.SharedPreferences;

import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;

final class SharedPrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsActivity activity;

    SharedPrefsChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("live_selector_presentation")) {
            // reset poster layout
            LayoutUtils.getInstance(activity).refresh();
            activity.showRestartRequired();
        }

        // This test is a separate if, while the bitmap_quality test is chained to it with else.
        // Since the keys differ, each key still reaches at most one branch.
        if (key.equals("player_display_mode")) {
            // reset layout
            LayoutUtils.getInstance(activity).refresh();

            // If the launching intent lacks this extra, the default true shows the restart notice.
            // Passing false suppresses it.
            final Boolean requiresRestart =
                    activity.getIntent().getBooleanExtra("fi.eldelin.fuugo.library.flag.requires.restart", true);
            if (requiresRestart) {
                // show restart notice
                activity.showRestartRequired();
            }
        }

        else if (key.equals("bitmap_quality")) {
            activity.getBaseApplication().clearImageCaches();
        }
    }
}
