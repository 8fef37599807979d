/*
 * Paints the stored view pressed on every touch event except up or cancel, which restore the idle
 * shape; returning false leaves the event unconsumed, so the view's own touch handling still runs.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.MotionEvent;
import android.view.View;

import fi.eldelin.fuugo.library.R;

final class PressHighlightTouchListener implements View.OnTouchListener
{
	final View view;

	PressHighlightTouchListener(View view) {
		this.view = view;
	}

	@Override public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundResource(R.drawable.shape_media_item_idle);
		}
		else {
			view.setBackgroundResource(R.drawable.shape_media_item_pressed);
		}
		return false;
	}
}
