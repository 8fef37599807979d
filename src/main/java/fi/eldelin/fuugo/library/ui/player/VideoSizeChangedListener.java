/*
 * Copies the player's new video size into the view and onto the surface holder's fixed size, then
 * requests a new layout.
 */
package fi.eldelin.fuugo.library.ui.player;

import android.media.MediaPlayer;

/**
 * Final size changed listener.
 */
final class VideoSizeChangedListener
	implements MediaPlayer.OnVideoSizeChangedListener
{
	final VideoPlayerView view;
	
	VideoSizeChangedListener(VideoPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		String msg = "onVideoSizeChanged() - "+width+", "+height;
		
		// A report with zero width or height is ignored, so the stored size stays as it was.
		if (width != 0 && height != 0)
		{
			view.videoWidth = mp.getVideoWidth();
			view.videoHeight = mp.getVideoHeight();
	        view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
			view.requestLayout();
		}	
	}
}
