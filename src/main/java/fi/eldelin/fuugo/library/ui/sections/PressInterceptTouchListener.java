/*
 * Shows the same pressed and idle backgrounds as a press highlight, but also toggles whether the
 * parent may intercept the touch stream; it returns false so the view still handles the event.
 */
package fi.eldelin.fuugo.library.ui.sections;

import android.view.MotionEvent;
import android.view.View;

import fi.eldelin.fuugo.library.R;

final class PressInterceptTouchListener implements View.OnTouchListener
{
	final View view;

	PressInterceptTouchListener(View view) {
		this.view = view;
	}

	@Override public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			view.setBackgroundResource(R.drawable.shape_media_item_idle);
			// While a press is ongoing the parent is allowed to intercept; after up or cancel
			// interception is turned off.
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		else {
			view.setBackgroundResource(R.drawable.shape_media_item_pressed);
			view.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return false;
	}
}
