package fi.eldelin.fuugo.library.ui.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Final on touch listener that forwards touch events into gesture
 * detector of the player control.
 */
final class PlayerTouchListener implements View.OnTouchListener
{
	final PlayerControl control;
	
	PlayerTouchListener(PlayerControl control)
	{
		this.control = control;
	}
	
	/**
	 * The detector's result decides consumption: false leaves the event to the view's own touch
	 * handling.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		return control.gestureDetector.onTouchEvent(event);
	}
}
