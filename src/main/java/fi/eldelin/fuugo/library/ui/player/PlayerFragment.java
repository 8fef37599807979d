package fi.eldelin.fuugo.library.ui.player;

import android.support.v4.app.Fragment;

import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Vector;

/**
 * 
 * This is a video player, a Fragment to display video to a user.
 * 
 */
public interface PlayerFragment {

    /**
     * Play a video from a section.
     * @param section To which section the video attaches
     * @param video the selected video
     * @param availableStreams the variants of the video
     */
    public void play(Section section, Video video, Vector availableStreams);
    
	/**
	 * @param curtainParams
	 */
	public void setCurtainParams(Vector curtainParams);

	/**
	 * Sets the ImageFetcher used for loading images.
	 * 
	 * @param imageFetcher
	 */
	public void setImageFetcher(ImageFetcher imageFetcher);

	/**
	 * @param session the Session to use
	 */
	public void setSession(Session session);

	/**
	 * @param controls 
	 */
	public void setControlsVisible(boolean controls);

	public Section getSection();

	public Video getVideo();

	public void hideControls();

	public void showControls();

	public void onPlayerStopped();

	/**
	 * Reports whether the player is currently fullscreen.
	 */
	public boolean isFullscreen();
	
	public void playVideoWithObjectId(int objectId);

	public void setContentConfig(ContentConfig contentConfig);

	/**
	 * Sets data that describes the current variant types available.
	 * 
	 * @param variantConfig
	 */
	public void setVariantConfig(VariantConfig variantConfig);

	/**
	 * @return this
	 */
	public Fragment asFragment();

	/**
	 * Events from the player are delivered to this callback.
	 */
	public void setCallback(PlayerFragmentCallback callback);

	/**
	 * Updates the curtain for the current video when the controls are showing.
	 */
	public void refreshCurtain();
	
	/**
	 * Pauses playback.
	 */
	public void pausePlayback();

	/**
	 * Starts playback again (restarts, reopens or plays the current video).
	 */
	public void restartPlayback();
}
