/*
 * Runs the live-streams home screen: a preview-sized player sits above a page of sections and a
 * flipper of stream tiles, and the player can be switched to fill the screen. onCreate checks the
 * Intent, wires the player fragment and view references, and sizes the preview. onAppReady builds
 * the player's curtain configuration, wires the flipper and page layout, and creates the address
 * resolver. onContentReady then asks the resolver to resolve the Intent's data address; the
 * resolver reports back through onSectionReady or onItemReady, which store the items, build
 * videos, pick the current one and start playback. Both onContentReady and onStop depend on
 * onAppReady having run first.
 */
package fi.eldelin.fuugo.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fi.eldelin.fuugo.library.injection.VideoFactory;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.CurtainBuilderParam;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.CurtainItemType;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.TwitterBuilderParam;
import fi.eldelin.fuugo.library.ui.dialog.EpgDialog;
import fi.eldelin.fuugo.library.ui.player.ContentConfig;
import fi.eldelin.fuugo.library.ui.player.PlayerFragment;
import fi.eldelin.fuugo.library.ui.player.PlayerFragmentCallback;
import fi.eldelin.fuugo.library.ui.player.VariantConfig;
import fi.eldelin.fuugo.library.ui.sections.FlipperSectionLayout;
import fi.eldelin.fuugo.library.ui.sections.FlipperSectionLayout.FlipperSectionListener;
import fi.eldelin.fuugo.library.ui.sections.PageLayout;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver.EventListener;
import fi.eldelin.fuugo.library.ui.tools.LayoutUtils;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.utils.PlayerUtils;
import fi.eldelin.fuugo.utils.PlayerUtils.PlayerSize;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Iterator;
import java.util.Vector;

/**
 * The Live Streams home screen.
 */
public class LiveHomeActivity extends BaseHomeActivity implements PlayerFragmentCallback, FlipperSectionListener, EventListener {

    /**
     * Shared by every instance, these params make the middle area fill its parent while in
     * fullscreen mode.
     */
    private static final LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * Holds the playable items of the section or item that was last resolved, replaced by
     * onSectionReady and onItemReady. findMediaItemForVideo searches it and the EPG dialog
     * receives it; it starts empty.
     */
    private Vector mediaItems;
    PlayerFragment playerFragment;
    ImageView currentLogo;
    private TextView currentTitle;
    private View epgButton;
    private View videoFrame;
    /**
     * Computed once in onCreate and restored by exitFullscreen, so the preview size survives any
     * number of fullscreen toggles.
     */
    private LinearLayout.LayoutParams previewLayoutParams;
    private View previousButton;
    private View nextButton;
    /**
     * Changed only by enterFullscreen and exitFullscreen. Back and key handling branch on it.
     */
    private boolean fullscreenMode;
    private PageLayout pageLayout;
    private FlipperSectionLayout flipper;
    private DataAddressResolver addressResolver;
    private View playerMiddleArea;
    private View miniPlayerControl;
    /**
     * Used only by toString, and stays "INVALID" until onAppReady loads the page.
     */
    private String pageId;
    /**
     * A value of -1 means no pending choice. onPlaybackRetry sets it, and resolveCurrentVideo
     * reads it once and then resets it.
     */
    private int pendingSelectionId;

    public LiveHomeActivity() {
        addressResolver = null;
        mediaItems = new Vector();
        flipper = null;
        fullscreenMode = false;
        previewLayoutParams = null;
        pageId = "INVALID";
        pendingSelectionId = -1;
    }

    /**
     * Looks up the section named by the Intent's data address and returns its extra items, or null
     * when no section matches. onAppReady turns these items into curtain webviews, and
     * buildLiveSection attaches them to the flipper section.
     */
    private Vector getCurrentSections() {
        DataAddress dataaddress = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
        fi.eldelin.fuugo.template.api.homescreen.Section section = findSection(dataaddress);
        if(section != null)
            return section.getExtraItems();
        else
            return null;
    }

    /**
     * Hides the mini controls and the page, stretches the middle area and shows the player
     * controls. Focus is taken from the flipper, page and mini controls and given to the middle
     * area, so key events reach the player region rather than the hidden views.
     */
    private void enterFullscreen() {
        miniPlayerControl.setVisibility(View.GONE);
        pageLayout.setVisibility(View.GONE);
        playerMiddleArea.setLayoutParams(fullScreenParams);
        fullscreenMode = true;
        setFullscreenBackground(fullscreenMode);
        playerFragment.setControlsVisible(true);
        hideNavigationBar();
        getSupportActionBar().hide();
        flipper.clearFocus();
        pageLayout.clearFocus();
        miniPlayerControl.clearFocus();
        playerMiddleArea.requestFocus();
    }

    /**
     * Sets the mini frame drawable and pads all four sides by the same small spacer, so the video
     * sits inside a visible border. Both onCreate and setFullscreenBackground(false) use this.
     */
    private void applyMiniPlayerFrame() {
        videoFrame.setBackgroundResource(R.drawable.background_mini_player_frame);
        int i = getResources().getDimensionPixelSize(R.dimen.spacer_small);
        videoFrame.setPadding(i, i, i, i);
    }

    /**
     * Undoes enterFullscreen by restoring the preview params set in onCreate and giving focus back
     * to the flipper. The navigation bar is left as it is here.
     */
    private void exitFullscreen() {
        miniPlayerControl.setVisibility(View.VISIBLE);
        pageLayout.setVisibility(View.VISIBLE);
        playerMiddleArea.setLayoutParams(previewLayoutParams);
        fullscreenMode = false;
        setFullscreenBackground(fullscreenMode);
        playerFragment.setControlsVisible(false);
        getSupportActionBar().show();
        focusSections();
    }

    /**
     * On top of the base check, a player config extra is required. onCreate calls this before
     * setContentView, so a missing config throws before any view is built.
     */
    @Override
    protected final void checkDataAddress() {
        super.checkDataAddress();
        PlayerConfig playerconfig = (PlayerConfig) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
        if (playerconfig == null) {
            throw new IllegalArgumentException("Missing mandatory Intent param: fi.eldelin.fuugo.library.extras.id.player.config");
        } else {
            return;
        }
    }

    /**
     * flipper is assigned in onAppReady, so this must not run before it.
     */
    private void focusSections() {
        flipper.requestFocus();
    }

    /**
     * Returns the video with the given selection id, or the first video if none matches.
     */
    private static Video findVideoById(Vector vector, int selectionId) {
        Iterator iterator = vector.iterator();
        Video video;
        while (iterator.hasNext()) {
            video = (Video) iterator.next();
            if (video.getObjectId() == selectionId) {
                return video;
            }
        }
        // No id matched, so the first video is the fallback. With ids 5, 7, 9: selection 7 returns
        // 7, selection 3 returns 5, and an empty vector gives null.
        if (vector.size() > 0) {
            video = (Video) vector.firstElement();
        } else {
            video = null;
        }
        return video;
    }

    /**
     * An empty item list throws AuthorizationException with the no-content message. Otherwise
     * VideoFactory builds the videos using the application's front-end capabilities and
     * subscription key.
     */
    private Vector createVideos(Vector vector) throws AuthorizationException {
        if(vector.size() == 0)
            throw new AuthorizationException(getResources().getString(R.string.info_nocontent));
        Vector videos = VideoFactory.getVideosForSubscription(vector, ((BaseApplication)getApplication()).getFrontEndCapabilities(), ((BaseApplication)getApplication()).getKeyRing().getSubscriptionKey());
        String s =  (new StringBuilder()).append("createVideos() - videos: ").append(videos.size()).toString();
        if(vector.size() != videos.size()) {
            s =  (new StringBuilder()).append("... - ERROR - items: ").append(vector).toString();
            s =  (new StringBuilder()).append("... - ERROR - videos: ").append(videos).toString();
        }
        return videos;
    }

    /**
     * A pending retry id takes priority and is cleared, so it applies once. For example, after a
     * retry on id 12 the next load selects 12, and later loads fall back to the content id in the
     * Intent's data address.
     */
    private Video resolveCurrentVideo(Vector vector) {
        int i;
        if(pendingSelectionId == -1)
            i = ((DataAddress)getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address")).getContent();
        else {
            i = pendingSelectionId;
            pendingSelectionId = -1;
        }
        return findVideoById(vector, i);
    }

    /**
     * Wraps the items in a livestream gallery section with the tiny-square composition and the
     * current section's extra items. The flipper shows this section and the player receives it.
     */
    private Section buildLiveSection(Vector vector) {
        MediaItemSection mediaitemsection = new MediaItemSection(MediaType.LIVESTREAM, "", "livestream-selector", vector);
        mediaitemsection.setLayoutType("gallery");
        mediaitemsection.setLayoutComposition(Section.LayoutCompositionId.TINY_SQUARE_L5);
        mediaitemsection.setExtraItems(getCurrentSections());
        return mediaitemsection;
    }

    /**
     * Does a linear search of mediaItems by object id and stops at the first match. If nothing
     * matches it returns null, and callers handle that, for example by clearing the logo and
     * title.
     */
    private MediaItem findMediaItemForVideo(Video video) {
        MediaItem mediaitem = null;
        Iterator iterator = mediaItems.iterator();
        do {
            if(!iterator.hasNext())
                break;
            MediaItem candidate = (MediaItem)iterator.next();
            if(candidate.getObjectId() != video.getObjectId())
                continue;
            mediaitem = candidate;
            break;
        } while(true);
        if(mediaitem == null) {
        }

        return mediaitem;
    }

    /**
     * With flag true, the frame and the root view get a solid colour and the frame loses its
     * padding, so the video reaches the edges. With flag false, the mini frame and the activity
     * background colour come back.
     */
    private void setFullscreenBackground(boolean flag) {
        View view = findViewById(R.id.activity_live_home_main);
        if(flag) {
            videoFrame.setBackgroundColor(0xff000000);
            videoFrame.setPadding(0, 0, 0, 0);
            view.setBackgroundColor(0xff000000);
        } else {
            applyMiniPlayerFrame();
            view.setBackgroundColor(getResources().getColor(R.color.background_activity));
        }
    }

    private void updateCurrentlyPlayingInfo(Video video) {
        MediaItem mediaitem = findMediaItemForVideo(video);
        // With no matching item, the logo and title are blanked rather than left showing the
        // previous stream.
        if(mediaitem != null) {
            getImageFetcher().loadImage(mediaitem.getUrl(), currentLogo);
            currentTitle.setText(mediaitem.getTitle());
        } else {
            currentLogo.setImageBitmap(null);
            currentTitle.setText("");
        }
    }

    @Override
    protected final void onAddressSelected(DataAddress dataaddress) {
        // Playback switches by the address's content id without resolving the address again.
        playerFragment.playVideoWithObjectId(dataaddress.getContent());
    }

    @Override
    public final void onAppReady() {
        super.onAppReady();
        PlayerConfig playerconfig = (PlayerConfig) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
        // Curtain items are added in this order: video info when quality is enabled, mini EPG when
        // EPG and logging are enabled, one webview per extra item, then Twitter when that provider
        // exists.
        ContentConfig contentconfig = new ContentConfig();
        if(playerconfig.isQualityEnabled())
            contentconfig.addItem(new CurtainBuilderParam(CurtainItemType.VIDEO_INFO));
        fi.eldelin.fuugo.template.api.homescreen.Section section = findSection((DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address"));
        // Only a LiveSection that reports an EPG shows the EPG button. Every other section type
        // hides it.
        if((section instanceof LiveSection ? ((LiveSection)section).hasEpg() : false)) {
            epgButton.setVisibility(View.VISIBLE);
            if(playerconfig.isLoggingEnabled())
                contentconfig.addItem(new CurtainBuilderParam(CurtainItemType.MINI_EPG));
            // The curtain starts hidden only when the section has an EPG.
            contentconfig.setHidden(true);
        } else {
            epgButton.setVisibility(View.GONE);
        }
        contentconfig.disable();
        Vector extraItems = getCurrentSections();
        if(extraItems != null) {
            Iterator iterator;
            for(iterator = extraItems.iterator(); iterator.hasNext(); ) {
                MediaItem mediaitem = (MediaItem)iterator.next();
                contentconfig.addItem(new CurtainBuilderParam(CurtainItemType.WEBVIEW, mediaitem));
            }
        }

        SocialProvider socialprovider = ((BaseApplication)getApplication()).getSocialProvider("twitter4j");
        if(socialprovider != null)
            contentconfig.addItem(new TwitterBuilderParam(socialprovider, getImageFetcher()));
        playerFragment.setContentConfig(contentconfig);
        // flipper is first assigned here. onContentReady and onSectionReady depend on this having
        // run before them.
        flipper = (FlipperSectionLayout)findViewById(R.id.section_flipper);
        // All flipper wiring happens here, so onContentReady's flipper.start() and the section
        // callbacks need onAppReady to have run first.
        flipper.setMediaItemSelectionListener(new LiveSelectionListener(this));
        flipper.setImageFetcher(getImageFetcher());
        flipper.setFlipperSectionListener(this);
        // During an update, the resolver, page and listeners from an earlier run are kept rather
        // than rebuilt.
        if(!isUpdating()) {
            addressResolver = new DataAddressResolver();
            addressResolver.setListener(this);
            try {
                addressResolver.setPages(((BaseApplication)getApplication()).getAvailablePages());
                Page page = findPage((DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address"));
                pageId = page.getName();
                pageLayout.setPage(page);
                Iterator sectionIterator = page.getSections().iterator();
                do {
                    if(!sectionIterator.hasNext())
                        break;
                    fi.eldelin.fuugo.template.api.homescreen.Section pageSection = (fi.eldelin.fuugo.template.api.homescreen.Section)sectionIterator.next();
                    // Any page section whose item offset is 1 is passed to setActive with false.
                    if(pageSection.getItemOffset() == 1)
                        pageLayout.setActive(pageSection, false);
                } while(true);
                pageLayout.setEventListener(new LivePageListener(this));
                pageLayout.setImageFetcher(getImageFetcher());
            } catch(ContentSourceException contentsourceexception) {
                contentsourceexception.printStackTrace();
                showForceExitDialog(getResources().getString(R.string.failed_to_load_data));
            }
        }
    }

    @Override
    protected final boolean requiresRestart() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // In fullscreen mode, Back first hides the controls if the player itself is fullscreen.
        // Otherwise it leaves fullscreen mode. Only outside fullscreen mode does it reach the
        // default handling.
        if(fullscreenMode) {
            if(playerFragment.isFullscreen())
                playerFragment.hideControls();
            else
                exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onContentReady() {
        // onStart calls this when the app is ready, so resolving and starting the flipper can
        // happen on every start.
        super.onContentReady();
        if(!isUpdating()) {
            DataAddress dataaddress = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
            // Relies on addressResolver having been created in onAppReady. Resolving reports back
            // through onSectionReady, onItemReady or onError.
            addressResolver.resolveContent(dataaddress);
            pageLayout.refreshStaleSections();
            flipper.start();
        }
    }

    @Override
    protected final void onContentResume() {
        // Playback restarts through the fragment instead of being rebuilt from the data address.
        playerFragment.restartPlayback();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: the Intent is checked before any view exists, and the fragment can
        // only be looked up after setContentView.
        super.onCreate(bundle);
        checkDataAddress();
        // The screen stays on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_home);
        playerFragment = (PlayerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_root);
        playerFragment.setImageFetcher(getImageFetcher());
        PlayerConfig playerconfig = (PlayerConfig) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
        // The variant config is disabled while DVR is switched on, and it carries the player
        // config from the Intent.
        VariantConfig variantconfig = new VariantConfig();
        variantconfig.disable();
        variantconfig.setDvrEnabled(true);
        variantconfig.setConfig(playerconfig);
        playerFragment.setVariantConfig(variantconfig);
        try {
            String playerContext = playerconfig.getContext();
            // A session is attached only for this player context. If it is missing, the dialog is
            // shown and setCallback and setControlsVisible are skipped, because they follow inside
            // the same try.
            if(playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.hls.live"))
                playerFragment.setSession(((BaseApplication)getApplication()).getSessionByFrontEndId("fi.eldelin.fuugo.frontend.id.octo"));
            playerFragment.setCallback(this);
            playerFragment.setControlsVisible(false);
        } catch(BaseApplication.NoSuchSessionException nosuchsessionexception) {
            showDialogResource(R.string.unsupported_playback_capibility);
        }
        playerMiddleArea = findViewById(R.id.activity_video_player_middle_area_root);
        playerMiddleArea.setFocusable(true);
        videoFrame = findViewById(R.id.video_frame);
        miniPlayerControl = findViewById(R.id.mini_player_control);
        currentLogo = (ImageView)findViewById(R.id.currently_playing_video_logo);
        currentTitle = (TextView)findViewById(R.id.currently_playing_video_title);
        previousButton = findViewById(R.id.flipper_previous);
        nextButton = findViewById(R.id.flipper_next);
        epgButton = findViewById(R.id.show_epg_button);
        pageLayout = (PageLayout)findViewById(R.id.section_root);
        LayoutUtils layoututils = LayoutUtils.getInstance((Context) this);
        // The preview width is 60% of the screen width, rounded up. On a screen 1000 pixels wide
        // the requested width is 600, and PlayerUtils derives the final size from it.
        PlayerSize playersize = PlayerUtils.sizeFromWidth("livehome", (int)Math.ceil((double)layoututils.screenWidth * 0.59999999999999998D), layoututils.screenWidth, layoututils.screenHeight);
        previewLayoutParams = new LinearLayout.LayoutParams(playersize.width, playersize.height);
        // Gravity.CENTER centres the preview in its parent.
        previewLayoutParams.gravity = Gravity.CENTER;
        playerMiddleArea.setLayoutParams(previewLayoutParams);
        applyMiniPlayerFrame();
        // The layout listener is attached only if the logo's tree observer is still alive.
        ViewTreeObserver viewtreeobserver = currentLogo.getViewTreeObserver();
        if(viewtreeobserver.isAlive())
            viewtreeobserver.addOnGlobalLayoutListener(new LiveLayoutListener(this));
        // If the app is not yet ready, onAppReady is not called from here.
        if(isReady())
            onAppReady();
    }

    @Override
    public final void onSectionReady(MediaItemSection mediaitemsection) {
        try {
            // mediaItems is stored before anything else, so later EPG and lookup calls see the new
            // list even if building the videos fails.
            mediaItems = mediaitemsection.getPlayableItems();
            Vector vector = createVideos(mediaItems);
            Video video = resolveCurrentVideo(vector);
            Section section = buildLiveSection(mediaItems);
            flipper.setSection(section);
            focusSections();
            playerFragment.play(section, video, vector);
        } catch(AuthorizationException authorizationexception) {
            authorizationexception.printStackTrace();
        }
    }

    @Override
    public final void onItemReady(MediaItem mediaitem) {
        try {
            Vector vector;
            // A container is replaced by its child items, and any other item becomes a one-element
            // list, so one live item yields one video.
            if(mediaitem instanceof MediaContainer) {
                vector = ((MediaContainer)mediaitem).getItems();
            } else {
                vector = new Vector();
                vector.add(mediaitem);
            }
            mediaItems = vector;
            Vector videos = createVideos(vector);
            Video video = resolveCurrentVideo(videos);
            Section section = buildLiveSection(vector);
            flipper.setSection(section);
            focusSections();
            playerFragment.play(section, video, videos);
        } catch(AuthorizationException authorizationexception) {
            authorizationexception.printStackTrace();
        }
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onFacebookShareRequested(String s) {
        shareOnFacebook(getResources().getString(R.string.sharing_default_subject), s);
    }

    @Override
    public final void onMediaItemSelected(MediaItem mediaitem) {
        openTwitterProfile((long) mediaitem.getObjectId());
    }

    @Override
    public final void onFullscreenChanged(boolean flag) {
        if(!flag)
            hideNavigationBar();
    }

    @Override
    public final void onTextShareRequested(String s) {
        shareText(getResources().getString(R.string.sharing_default_subject), s);
    }

    @Override
    public final void onItemLoading(MediaItem mediaitem) {
        buildLiveSection(new Vector());
        // The player's curtain is refreshed while the item loads.
        playerFragment.refreshCurtain();
    }

    @Override
    public final void onTwitterShareRequested(String s) {
        shareOnTwitter(getResources().getString(R.string.sharing_default_subject), s);
    }

    @Override
    public final void onPagesNeeded(int i) {
        // The arrows are shown only when there are at least two pages. Counts of 0 or 1 leave them
        // as the layout set them.
        if(i > 1) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlaybackRequested(PlaybackRequestResponse playbackrequestresponse, Video video) {
        DataAddress dataaddress = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
        // The address keeps the Intent's page and section but points at the requested video's
        // object id, for example content 42 for the video with id 42.
        handlePlaybackResponse(playbackrequestresponse, DataAddress.ofSectionContent(dataaddress.getPage(), dataaddress.getSection(), video.getObjectId()));
    }

    @Override
    protected final void onPlaybackRetry(DataAddress dataaddress) {
        // The id is kept so that the next resolveCurrentVideo picks this stream instead of the
        // Intent's content.
        pendingSelectionId = dataaddress.getContent();
    }

    @Override
    public final void onPlaybackStarted() {
        // The view mode toggles on each playback start, so starting playback in preview enters
        // fullscreen and starting it in fullscreen leaves it.
        onToggleViewModeClick(null);
    }

    @Override
    public final void onPlaybackStopped() {
        // The EPG dialog opens whenever playback stops.
        onShowEpgClick(null);
    }

    @Override
    public final void onPlayerClosed() {
    }

    public void onShowEpgClick(View view) {
        boolean flag = false;
        // The dialog opens only if none is already shown under this tag, so repeated clicks do not
        // stack dialogs.
        if(getSupportFragmentManager().findFragmentByTag("fi.eldelin.fuugo.library.tag.epg") == null) {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Playback pauses unless the user chose to keep it running in the background. The same
            // flag goes to the dismiss listener together with the dialog.
            flag = !sharedpreferences.getBoolean("keep_playback_on_background", false);
            if(flag)
                playerFragment.pausePlayback();
            EpgDialog epgdialog = EpgDialog.newInstance(mediaItems, getImageFetcher());
            epgdialog.setDismissListener(new LiveEpgDismissListener(this, flag, epgdialog));
            // The dialog highlights the media item of the video currently in the player, which may
            // be null if nothing matches.
            epgdialog.setSelectedItem(findMediaItemForVideo(playerFragment.getVideo()));
            epgdialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.epg");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(isReady())
            onContentReady();
        // System UI visibility listeners are installed only on Ice Cream Sandwich and later. When
        // auto-hide is off, any earlier listener is removed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
            if(sharedpreferences.getBoolean("auto_hide_navigation_bar", false)) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LiveUiVisibilityListener(this));
            } else {
                View view = getWindow().getDecorView();
                view.setOnSystemUiVisibilityChangeListener(null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The resolver and flipper are created in onAppReady, so they may still be null here.
        if(addressResolver != null)
            addressResolver.release();
        pageLayout.releaseAll();
        if(flipper != null)
            flipper.stop();
    }

    @Override
    public final void onSocialShare(SocialProvider socialprovider) {
        startSocialAuth(socialprovider);
    }

    @Override
    public final void onStatusMessage(String s) {
        showMessage(s);
    }

    public void onToggleViewModeClick(View view) {
        // Used both by the view-mode button and by onPlaybackStarted.
        if(fullscreenMode)
            exitFullscreen();
        else
            enterFullscreen();
    }

    @Override
    public final void onUrlOpened(String s) {
        showToastMessage(s);
    }

    @Override
    public final void onVideoChanged(Video video) {
        // The logo and title follow the player whenever it switches video.
        updateCurrentlyPlayingInfo(video);
        boolean fullscreen = fullscreenMode;
    }

    @Override
    public final PlaybackRequestResponse requestPlayback(Video video) {
        // Pending calls are cancelled before the new request is checked against the item's media
        // entry.
        cancelPendingCalls();
        PlaybackRequestResponse playbackrequestresponse = checkPlaybackRequest(findMediaItemForVideo(video));
        // When playback is refused, the header still shows the video that was asked for.
        if(playbackrequestresponse != PlaybackRequestResponse.OK)
            updateCurrentlyPlayingInfo(video);
        return playbackrequestresponse;
    }

    @Override
    public String toString() {
        return "LiveHomePage@Page=" + pageId;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        super.onKeyDown(keyCode, event);
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
            onBackPressed();
            handled = true;
            break;
        case 92:
            enterFullscreen();
            break;
        case 93:
            exitFullscreen();
            break;
        case 111:
            onBackPressed();
            break;
        case 66:
        default:
            switch(keyCode) {
                case 23:
                case 66:
                case 82:
                    if (fullscreenMode) {
                        boolean fullscreen = playerFragment.isFullscreen();
                        if (!fullscreen)
                            playerFragment.showControls();
                        if (fullscreen)
                            handled = false;
                    }
                    break;
                default:
                    handled = false;
                }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down events of back and key code 111 are consumed, so their handling happens on
        // key-up in onKeyUp.
        super.onKeyDown(keyCode, event);
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case 111:
            return true;
        default:
            return false;
        }
    }

    public void onNextLiveStreamsClick(View view) {
        // The flipper pages forward, and the previous button below pages back; both rely on
        // flipper having been assigned in onAppReady.
        flipper.showNextPage();
    }

    public void onPreviousLiveStreamsClick(View view) {
        flipper.showPreviousPage();
    }
}
