package fi.eldelin.fuugo.library.ui.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detector listener that reports taps and swipes to a GestureListener. A swipe is a
 * fling; its direction is the larger of its two velocities (a fling down reports only the end).
 */
final class GestureForwarder extends GestureDetector.SimpleOnGestureListener
{
	final GestureListenerFactory.GestureListener listener;

	GestureForwarder(GestureListenerFactory.GestureListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		listener.onSeekStarted();
		// Claiming the down event makes the detector follow the rest of the gesture.
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		listener.onSeekEnded();
		listener.requestEpg();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		listener.onSeekEnded();
		if (Math.abs(velocityY) > Math.abs(velocityX))
		{
			if (velocityY < 0)
				listener.onVolumeChanged();
		}
		else if (velocityX < 0)
		{
			listener.onFullscreenChanged();
		}
		else
		{
			listener.onCurtainHidden();
		}
		return true;
	}
}
