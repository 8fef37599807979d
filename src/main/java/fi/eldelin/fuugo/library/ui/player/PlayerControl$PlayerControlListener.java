package fi.eldelin.fuugo.library.ui.player;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

/**
 * Listener for the various events that PlayerControl can send outside
 *
 */
public interface PlayerControl$PlayerControlListener {
	/**
	 * Close requested.
	 */
	public void onCloseRequested();
	/**
	 * Called after seek position is manually set
	 * @param position seek position
	 */
	public void onSeekRequested(long position);
	/**
	 * Refresh of the current section requested.
	 */
	public void onRefreshRequested();
	/**
	 * Seek to a specific position on a certain video
	 * @param video video to which seek is done
	 * @param position position where to seek
	 */
	public void onSeekVideo(Video video, long position);
	/**
	 * Called whenever a user focuses a certain MediaItem
	 * @param mediaItem the focused item
	 */
	public void onMediaItemFocused(MediaItem mediaItem);
	/**
	 * Called when a user selects a MediaItem
	 * @param mediaItem the selected item
	 */
	public void onMediaItemSelected(MediaItem mediaItem);
	/**
	 * Called when the user requests the EPG
	 */
	public void onEpgRequested();
	/**
	 * Called when user wants to share something to social networks / services
	 * @param socialProvider the service to which user wishes to share
	 */
	public void onSocialShare(SocialProvider socialProvider);
	/**
	 * @param text the text that is being shown
	 */
	public void onTextShown(String text);
	/**
	 * @param url the opened url
	 */
	public void onUrlOpened(String url);
	/**
	 * @return true if the player is playing
	 */
	public boolean isPlaying();
	/**
	 * Returns the position on the current player. 
	 * 
	 * @return the current position
	 */
	public int getPosition();

	/**
	 * @param text the new title
	 */
	public void onTitleChanged(String text);
	
	/**
	 * Called when a curtain is shown.
	 */
	public void onControlsShown();

}
