/*
 * Host-side interface through which the player reports playback, sharing, selection, fullscreen
 * and closing events, and asks the host for a playback decision.
 */
package fi.eldelin.fuugo.library.ui.player;

import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

/**
 * Callback for events happening within the player.
 *
 */
public interface PlayerFragmentCallback {

	/**
	 * The only member returning a value: the host's response for the given video, the same type
	 * passed later to onPlaybackRequested.
	 */
	public abstract PlaybackRequestResponse requestPlayback(Video video);

	public abstract void onMediaItemSelected(MediaItem item);

	public abstract void onVideoChanged(Video video);

	public abstract void onTextShareRequested(String text);

	public abstract void onUrlOpened(String url);

	public abstract void onStatusMessage(String title);

	public abstract void onTwitterShareRequested(String message);

	public abstract void onFacebookShareRequested(String message);

	public abstract void onFullscreenChanged(boolean fullscreen);

	public abstract void onPlaybackRequested(PlaybackRequestResponse response, Video video);

	public abstract void onPlaybackStarted();

	public abstract void onPlaybackStopped();

	public abstract void onPlayerClosed();

	public abstract void onSocialShare(SocialProvider socialProvider);
}
