/*
 * On a player error, removes every pending callback and message from the view's handler and sets
 * the current and target state to -1. It also hides any media controller and passes the error to
 * the view's error listener.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.media.MediaPlayer;

/**
 * Final error listener.
 */
final class VideoErrorListener
	implements MediaPlayer.OnErrorListener
{
	final VideoPlayerView view;
	
	VideoErrorListener(VideoPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int framework_err, int impl_err)
	{
		String msg = "onError() - "+framework_err+","+impl_err;
		
		view.handler.removeCallbacksAndMessages(null);
		
		view.currentState = -1;
        view.targetState = -1;
        if (view.mediaController != null)
        	view.mediaController.hide();

        /* If an error handler has been supplied, use it and finish. */
        if (view.errorListener != null)
        {
            if (view.errorListener.onError(view.mediaPlayer, framework_err, impl_err))
                return true;
        }

        // The error counts as handled whatever the error listener returns, or when no listener is
        // set.
        return true;
	}
}
