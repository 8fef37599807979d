/*
 * Shows the player controls when the system UI becomes fully visible again.
 */
package fi.eldelin.fuugo.library;

import android.view.View;

final class ControlsVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PlayerActivity activity;

    ControlsVisibilityListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so controls appear only once every system UI flag has been
        // cleared. Any remaining flag, such as hidden navigation, keeps them hidden.
        if (visibility != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION &&
                visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            activity.player.showControls();
        }
    }
}
