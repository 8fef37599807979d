/*
 * Connects player control events to the player fragment and its callback. Play/pause, seeks, and
 * the position and playing-state queries go straight to the fragment. EPG, curtain and close
 * requests hide the controls before telling the callback. URL, share, status and text-share events
 * pass to the callback unchanged.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.player.PlayerControl;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

final class PlayerControlHandler implements PlayerControl.PlayerControlListener
{
	final BasePlayerFragment fragment;
	
	PlayerControlHandler(BasePlayerFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onPlayPauseRequested()
	{
		fragment.togglePlayback();
	}

	@Override
	public void onSeekRequested(long offset)
	{
		fragment.seekTo(offset);
	}

	@Override
	public void onEpgRequested()
	{
		fragment.hideControls();
		// Opening the EPG is reported to the callback as playback stopping.
		fragment.callback.onPlaybackStopped();
	}

	@Override
	public void onSeekVideo(Video video, long offset)
	{
		fragment.seekVideo(video, offset);
	}

	@Override
	public void onMediaItemSelected(MediaItem item)
	{
		// A new MediaItemSelectListener is built for each call; it holds only the fragment, so
		// selection here behaves the same as selection from a section layout.
		new MediaItemSelectListener(fragment).onMediaItemSelected(item);
	}

	@Override
	public void onMediaItemFocused(MediaItem mediaItem)
	{
		// Focus is reported to the callback as a selection and does not update the curtain.
		fragment.callback.onMediaItemSelected(mediaItem);
	}

	/**
	 * The controls are hidden before the callback is told. The same order is used on close.
	 */
	@Override
	public void onCurtainShown()
	{		
		fragment.hideControls();
		fragment.callback.onPlaybackStarted();
	}

	@Override
	public void onUrlOpened(String url)
	{
		fragment.callback.onUrlOpened(url);
	}

	@Override
	public void onSocialShare(SocialProvider provider)
	{
		fragment.callback.onSocialShare(provider);
	}

	@Override
	public void onCloseRequested()
	{
		fragment.hideControls();
		fragment.callback.onPlayerClosed();
	}

	@Override
	public void onStatusMessage(String title)
	{
		fragment.callback.onStatusMessage(title);
	}

	@Override
	public void onTextShareRequested(String title)
	{
		fragment.callback.onTextShareRequested(title);
	}

	@Override
	public int getPosition()
	{
		// The fragment's content offset is returned as the position.
		return fragment.getContentOffset();
	}

	/**
	 * The playing state reported here is the fragment's isPlaying().
	 */
	@Override
	public boolean isPlaying()
	{
		return fragment.isPlaying();
	}
}
