package fi.eldelin.fuugo.library;

import android.view.View;

/**
 * Shows the player controls of a LiveHomeActivity when the reported system UI visibility is
 * exactly 0. Any other value, including hide-navigation alone, is ignored.
 */
final class LiveUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final LiveHomeActivity activity;

	LiveUiVisibilityListener(LiveHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		if (visibility == 0x00000002) {
			//SYSTEM_UI_FLAG_HIDE_NAVIGATION
		} else if (visibility == 0x00000000) {
			//SYSTEM_UI_FLAG_VISIBLE
			activity.playerFragment.showControls();
		}
	}
}
