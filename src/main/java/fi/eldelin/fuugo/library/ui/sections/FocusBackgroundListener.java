/*
 * Repaints one stored view with the focused or idle item shape on each focus change; the stored
 * view is repainted, not the view v that reports the change.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.View;

import fi.eldelin.fuugo.library.R;

final class FocusBackgroundListener implements View.OnFocusChangeListener
{
	final View view;

	FocusBackgroundListener(View view) {
		this.view = view;
	}

	@Override public final void onFocusChange(View v, boolean focused) {
		if (focused) {
			view.setBackgroundResource(R.drawable.shape_media_item_focused);
		}
		else {
			view.setBackgroundResource(R.drawable.shape_media_item_idle);
		}
	}
}
