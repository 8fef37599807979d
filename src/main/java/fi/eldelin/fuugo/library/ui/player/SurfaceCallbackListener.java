package fi.eldelin.fuugo.library.ui.player;

import android.view.SurfaceHolder;

/**
 * Final callback listener.
 */
final class SurfaceCallbackListener
	implements SurfaceHolder.Callback
{
	final VideoPlayerView view;
	
	SurfaceCallbackListener(VideoPlayerView view)
	{
		this.view = view;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
        view.surfaceWidth = w;
        view.surfaceHeight = h;
        // Playback starts here only when start was requested and the surface already matches the
        // video size.
        boolean isValidState = (view.targetState == 3);
        boolean hasValidSize = (view.videoWidth == w && view.videoHeight == h);
        if (view.mediaPlayer != null && isValidState && hasValidSize)
        {
            // Seeking first makes playback begin at the saved position.
            if (view.seekPosition != 0)
                view.seekTo(view.seekPosition);
            view.start();
        }
    
        if (view.eventListener != null)
        	view.eventListener.onDurationAvailable(view.getDuration());
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		// Set before openVideo is called, so the holder is in place when it runs.
		view.surfaceHolder = holder;
		view.openVideo();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// after we return from this we can't use the surface any more
		view.surfaceHolder = null;
		if (view.mediaController != null)
			view.mediaController.hide();
		// Released because the surface it renders to is gone.
		view.releasePlayer();
	}
}
