package fi.eldelin.fuugo.library.ui.player;

import android.media.MediaPlayer;

/**
 * Final prepared listener.
 */
final class VideoPreparedListener
	implements MediaPlayer.OnPreparedListener
{
	final VideoPlayerView view;
	
	VideoPreparedListener(VideoPlayerView view)
	{
		this.view = view;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		// Clears every pending callback on the view's handler before reporting the prepared state.
		view.handler.removeCallbacksAndMessages(null);
		view.currentState = 2;
        if (view.preparationListener != null)
        	view.preparationListener.onPrepared(view.mediaPlayer);
			
        if (view.mediaController != null)
        	view.mediaController.setEnabled(true);
            
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();

        // Kept in a local so the paused check below uses the position requested before seeking.
        int seekToPosition = view.seekPosition;
        if (seekToPosition != 0)
        	view.seekTo(seekToPosition);
            
        // A zero dimension means the size is not known; playback then starts without resizing the
        // surface.
        if (view.videoWidth != 0 && view.videoHeight != 0)
        {
	        view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
            if (view.surfaceWidth == view.videoWidth && view.surfaceHeight == view.videoHeight)
            {
                // The surface already has the video size, so no "surface changed"
                // callback will come; start the video here instead.
                if (view.targetState == 3)
                {
                	view.start();
                    if (view.mediaController != null)
                    	view.mediaController.show();
                }
                else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0))
                {
                    // A timeout of 0 keeps the controller shown until hide is called.
                    if (view.mediaController != null)
                    {
                        // keep the media controls visible when paused into a video
                    	view.mediaController.show(0);
                    }
                }
            }
        }
        else
        {
            // video size not known yet, start anyway
            if (view.targetState == 3)
            	view.start();
        }
	}
}
