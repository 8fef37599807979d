package fi.eldelin.fuugo.library;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import fi.eldelin.fuugo.library.ui.dialog.MediaItemInfoDialog;
import fi.eldelin.fuugo.library.ui.player.ContentConfig;
import fi.eldelin.fuugo.library.ui.player.GestureListenerFactory;
import fi.eldelin.fuugo.library.ui.player.PlayerControl;
import fi.eldelin.fuugo.library.ui.player.PlayerFragment;
import fi.eldelin.fuugo.library.ui.player.PlayerFragmentCallback;
import fi.eldelin.fuugo.library.ui.player.VariantConfig;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;
import fi.eldelin.fuugo.videofrontend.PlayerParam;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Vector;

/**
 * Base class for fragments responsible for initializing and rendering media items.
 */
public abstract class BasePlayerFragment extends Fragment implements GestureListenerFactory.GestureListener, PlayerFragment
{
    /**
     * Starts empty so lookups before play() find nothing. play() then stores the caller's Vector
     * itself rather than a copy, so later changes by the caller show up here.
     */
    private Vector videos = new Vector();
    protected Video currentVideo = null;
    private Section section = null;
    private ImageFetcher imageFetcher = null;
    private boolean autoPlay = true;
    private boolean viewCreated = false;
    private boolean configReady = false;
    /**
     * Never reset. After the first apply, a later setContentConfig() only stores the new config
     * and never pushes it to the player control again.
     */
    private boolean curtainApplied = false;
    private VariantConfig variantConfig = null;
    private ContentConfig contentConfig = null;
    PlayerFragmentCallback callback;
    PlayerControl playerControl;

    /**
     * Shows the info dialog for the given media item.
     *
     * @param fragment Fragment hosting the dialog
     * @param item     Media item to show info for
     */
    static void showMediaItemInfo(BasePlayerFragment fragment, MediaItem item)
    {
        MediaItemInfoDialog.newInstance(item)
                .show(fragment.getChildFragmentManager(), "fi.eldelin.fuugo.library.tag.media.item.info");
    }

    /**
     * Attempts to apply pending UI configuration.
     * <p/>
     * Runs once as soon as both conditions are met:
     * <ul>
     *     <li>View is created</li>
     *     <li>Content configuration has been set</li>
     * </ul>
     */
    private void applyContentConfig()
    {
        // Both setContentConfig() and onActivityCreated() call this. Whichever of the two runs
        // second does the work, so the two may arrive in either order.
        if (!curtainApplied && viewCreated && configReady)
        {
            curtainApplied = true;

            playerControl.setCurtainBuilderParams(contentConfig.getItems());
            playerControl.setEpgButtonVisible(contentConfig.isHidden());
        }
    }

    /**
     * Get location of current video within playlist.
     *
     * @return Location of current video within playlist, or -1 if not found
     */
    private int indexOfCurrentVideo()
    {
        for (Video video : (Vector<Video>) videos)
        {
            // Videos are matched by getObjectId() rather than by identity, so the first video with
            // an equal value counts as current. currentVideo must be non-null whenever the list is
            // not empty.
            if (video.getObjectId() == currentVideo.getObjectId())
            {
                // indexOf() compares with equals() and returns the first equal element, so the
                // result is the position of the first such element.
                return videos.indexOf(video);
            }
        }

        // -1 when the list is empty or no video has a matching value.
        return -1;
    }

    /**
     * Finds {@link Video} instance in the current playlist.
     *
     * @param mediaItem MediaItem that represents a video
     * @return Video corresponding to the given MediaItem, or {@code null} if not found
     */
    protected final Video findVideoByMediaItem(MediaItem mediaItem)
    {
        for (Video video : (Vector<Video>) videos)
        {
            // Same matching rule as indexOfCurrentVideo(): the first video with an equal
            // getObjectId() wins, and later ones with the same value are never returned.
            if (video.getObjectId() == mediaItem.getObjectId())
            {
                return video;
            }
        }

        String debug = "findVideoByMediaItem() - WARNING - unable to find Video for: " +
                mediaItem + ", videos: " + videos;

        return null;
    }

    /**
     * Requests playback of the first video in the playlist matching the given value.
     *
     * @param objectId Value to match against {@link Video#getObjectId()}
     */
    @Override
    public final void playVideoWithObjectId(int objectId)
    {
        // Only the first matching video is requested. The break stops later videos with the same
        // value from being requested as well.
        for (Video video : (Vector<Video>) videos)
        {
            if (video.getObjectId() == objectId)
            {
                requestPlayback(video);

                break;
            }
        }
    }

    protected void seekTo(long position)
    {
    }

    /**
     * Sets configuration specific to content of the video being played.
     *
     * @param contentConfig ContentConfig instance
     */
    @Override
    public final void setContentConfig(ContentConfig contentConfig)
    {
        this.contentConfig = contentConfig;
        this.configReady = true;

        applyContentConfig();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCallback(PlayerFragmentCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Sets configuration specific to the variant being used.
     * <p/>
     * Controls visibility of player control elements.
     *
     * @param config VariantConfig instance
     */
    @Override
    public final void setVariantConfig(VariantConfig config)
    {
        this.variantConfig = config;
    }

    /**
     * Passes a playback request response for the given video to the callback.
     *
     * @param response Playback request response
     * @param video    Video the response belongs to
     */
    protected final void reportPlaybackResponse(PlaybackRequestResponse response, Video video)
    {
        callback.onPlaybackRequested(response, video);
    }

    protected void seekVideo(Video video, long duration)
    {
    }

    /**
     * Starts the given playlist with the given video selected.
     *
     * @param section Section that defines the playlist
     * @param video   Video that is currently selected
     * @param videos  Videos in the whole videoList
     */
    @Override
    public final void play(Section section, Video video, Vector videos)
    {
        String debug = "start() - current video: " + video + ", total: " + videos.size();

        // currentVideo, section and videos are set before onSectionStarted(), so the subclass sees
        // the new state.
        this.currentVideo = video;
        this.section = section;
        this.videos = videos;

        // playerControl is assigned in onActivityCreated(), so play() must not be called before
        // that.
        onSectionStarted(section, video, videos);

        playerControl.setSection(this.section);
        playerControl.setVideos(this.videos);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setImageFetcher(ImageFetcher imageFetcher)
    {
        this.imageFetcher = imageFetcher;
    }

    /**
     * Requests video player to start playing given video. Implemented by subclasses.
     *
     * @param video Video to play
     */
    protected void requestPlayback(Video video)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCurtainParams(Vector items)
    {
        // Ignored
    }

    /**
     * Sets whether the player controls may be shown.
     *
     * @param autoPlay If set to {@code true}, player controls can be shown.
     */
    @Override
    public final void setControlsVisible(boolean autoPlay)
    {
        this.autoPlay = autoPlay;
    }

    /**
     * Returns Section associated with current video sequence.
     *
     * @return Section
     */
    @Override
    public final Section getSection()
    {
        return section;
    }

    /**
     * Passes a known duration of the current video to its player parameters when native seek is used, or to the
     * player control otherwise, and refreshes the seek bar when the controls are showing.
     *
     * @param duration Duration of the current video
     */
    protected final void updateDuration(long duration)
    {
        // Does nothing without a current video.
        if (currentVideo != null)
        {
            if (currentVideo.getSelectedQualityUrl().hasPlayerParam())
            {
                PlayerParam param = currentVideo.getSelectedQualityUrl().getPlayerParam();
                // With player parameters, the duration is stored only for NATIVE seeking and only
                // when positive. Zero or negative values leave the parameters untouched.
                if (param.getSeekMethod() == PlayerParam.SeekMethod.NATIVE && (duration > 0))
                {
                    param.setDuration(duration);

                    if (isFullscreen())
                    {
                        playerControl.updateSeekBar(currentVideo);
                    }
                }
            }
            else if (duration > 0)
            {
                // Without player parameters, only positive durations reach the player control.
                playerControl.setNativeDuration(duration);

                if (isFullscreen())
                {
                    playerControl.updateSeekBar(currentVideo);
                }
            }
        }
    }

    /**
     * Prompt player to prepare for video sequence to start. Called when starting playlist.
     *
     * @param section Section specifying the videos
     * @param video   Video that will start
     * @param videos  List of all videos
     */
    protected abstract void onSectionStarted(Section section, Video video, Vector videos);

    /**
     * Notifies the callback of the video being played.
     *
     * @param activeVideo Video being played
     */
    protected final void reportVideoSelected(Video activeVideo)
    {
        callback.onVideoChanged(activeVideo);
    }

    /**
     * Passes a message to the callback.
     *
     * @param message Message to pass
     */
    protected final void reportStatus(String message)
    {
        callback.onStatusMessage(message);
    }

    /**
     * Requests the resource for the given video from the callback.
     *
     * @param video Video corresponding to the requested resource
     * @return {@code PlaybackRequestResponse} of the request
     */
    protected final PlaybackRequestResponse fetchPlaybackResponse(Video video)
    {
        return callback.requestPlayback(video);
    }

    /**
     * Returns the current video.
     *
     * @return Current video
     */
    @Override
    public final Video getVideo()
    {
        return currentVideo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlayerStopped()
    {
    }

    /**
     * Shows the player controls.
     */
    @Override
    public final void requestEpg()
    {
        // Delegates to showControls(), which shows the controls when allowed.
        showControls();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSeekStarted()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSeekEnded()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onVolumeChanged()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFullscreenChanged()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCurtainHidden()
    {

    }

    /**
     * Shows the player controls if allowed and not already showing.
     */
    @Override
    public final void showControls()
    {
        // Runs only when showing is allowed and the controls are not already visible, so the
        // callback hears onFullscreenChanged(true) once per showing.
        if (autoPlay && !isFullscreen())
        {
            playerControl.setCurrentVideo(currentVideo);
            playerControl.refresh();
            playerControl.show();
            callback.onFullscreenChanged(true);
        }
    }


    /**
     * Hides the player controls.
     */
    @Override
    public final void hideControls()
    {
        // No visibility check here, so the callback receives onFullscreenChanged(false) even when
        // the controls were already hidden.
        playerControl.release();
        playerControl.hide();

        callback.onFullscreenChanged(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isFullscreen()
    {
        // Visibility of the control view is the whole test: INVISIBLE and GONE both count as not
        // fullscreen.
        return playerControl.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the content offset. By default, returns 0.
     */
    protected int getContentOffset()
    {
        return 0;
    }

    /**
     * Whether the player is playing. By default, returns false.
     */
    protected boolean isPlaying()
    {
        return false;
    }

    /**
     * Prompt player to toggle between play and pause.
     */
    protected abstract void togglePlayback();

    /**
     * Sets up the player control found in the activity's layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The activity layout must contain R.id.player_control. setVariantConfig() must have been
        // called before this, because variantConfig is read below without a null check.
        playerControl = (PlayerControl) getActivity().findViewById(R.id.player_control);

        playerControl.setMediaItemSelectionListener(new MediaItemSelectListener(this));
        playerControl.setMediaItemFocusListener(new MediaItemFocusHandler(this));
        playerControl.setPlayerControlListener(new PlayerControlHandler(this));

        // The fetcher is handed over only here. A setImageFetcher() call after this point never
        // reaches the player control.
        playerControl.setImageFetcher(imageFetcher);

        playerControl.setCurtainVisible(variantConfig.getConfig().isControlsEnabled());
        playerControl.setSelectorVisible(variantConfig.getConfig().isAdsEnabled());
        playerControl.setButtonPanelVisible(variantConfig.getConfig().isSeekEnabled());
        playerControl.setViewModeButtonVisible(variantConfig.isDvrEnabled());
        playerControl.setPlayPauseButtonVisible(variantConfig.isEnabled());

        // Set only after the control is configured, so applyContentConfig() can use playerControl
        // safely.
        viewCreated = true;

        applyContentConfig();
        // The control starts hidden, so isFullscreen() is false until showControls() shows it.
        playerControl.setVisibility(View.GONE);
    }

    /**
     * Plays next video
     */
    protected final void playNextVideo()
    {
        // Advances only when contentConfig is enabled and the current video is not the last one.
        // With 3 videos and the current at index 1, index 2 plays; at index 2 nothing happens. If
        // the current video is not found (-1) in a non-empty list, index 0 plays. An empty list
        // does nothing. contentConfig must already be set.
        if (contentConfig.isEnabled() && (indexOfCurrentVideo() != (videos.size() - 1)))
        {
            requestPlayback((Video) videos.get(indexOfCurrentVideo() + 1));
        }
    }

    /**
     * Returns this fragment as a {@link Fragment} instance.
     *
     * @return {@code this}
     */
    @Override
    public final Fragment asFragment()
    {
        return this;
    }

    /**
     * Updates the seek bar for the current video when the controls are showing.
     */
    protected final void refreshCurrentVideo()
    {
        if (isFullscreen())
        {
            playerControl.updateSeekBar(currentVideo);
        }
    }

    /**
     * Updates the curtain for the current video when the controls are showing.
     */
    @Override
    public final void refreshCurtain()
    {
        if (isFullscreen())
        {
            playerControl.updateCurtain(currentVideo);
        }
    }
}
