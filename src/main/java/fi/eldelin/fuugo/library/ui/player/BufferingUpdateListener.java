/*
 * Stores each buffering percentage the media player reports in the video player view's
 * bufferPercentage field, where other view code can read it.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.media.MediaPlayer;

/**
 * Final buffer indicator listener.
 */
final class BufferingUpdateListener
	implements MediaPlayer.OnBufferingUpdateListener
{
	final VideoPlayerView view;
	
	BufferingUpdateListener(VideoPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		String msg = "onBufferingUpdate() - "+percent;
		view.bufferPercentage = percent;
	}
}
