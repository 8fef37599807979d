/*
 * Hides the fragment's status text, reveals its player view and plays the URL of the video's
 * selected quality. Both views are read from the fragment when run is called, not when the
 * runnable is built.
 */
package fi.eldelin.fuugo.library;

import android.view.View;

import fi.eldelin.fuugo.videofrontend.Video;

final class FlashVideoRunnable implements Runnable
{
	final FlashPlayerFragment fragment;
	final Video video;

	FlashVideoRunnable(FlashPlayerFragment fragment, Video video)
	{
		this.fragment = fragment;
		this.video = video;
	}
	
	@Override
	public void run() 
	{
		fragment.statusText.setVisibility(View.GONE);
		fragment.playerView.setVisibility(View.VISIBLE);
		
		fragment.playerView.play(video.getSelectedQualityUrl().url);
	}
}
