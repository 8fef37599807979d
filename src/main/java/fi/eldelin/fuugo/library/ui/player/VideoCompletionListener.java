/*
 * When playback ends, sets the view's current and target state to 5 and hides any media
 * controller. It then passes the completion on to the view's completion listener, if one is set.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.media.MediaPlayer;

/**
 * Final completion listener.
 */
final class VideoCompletionListener
	implements MediaPlayer.OnCompletionListener
{
	final VideoPlayerView view;
	
	VideoCompletionListener(VideoPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp)
	{
        view.currentState = 5;
        view.targetState = 5;
        if (view.mediaController != null)
        	view.mediaController.hide();
        if (view.completionListener != null)
        	view.completionListener.onCompletion(view.mediaPlayer);
	}
}
