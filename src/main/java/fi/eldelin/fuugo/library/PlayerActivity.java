/*
 * Hosts the video player for one requested piece of content: onCreate reads the PlayerConfig from
 * the launching Intent, picks a layout by its context string and wires the PlayerFragment found at
 * fragment_root. onAppReady then builds the curtain ContentConfig and gives the
 * DataAddressResolver the app's pages. onContentReady resolves the Intent's DataAddress, and
 * onSectionReady or onItemReady turn the resulting MediaItems into Videos and start playback. The
 * mediaItems vector, replaced on each play, is shared by the video lookups, the EPG dialog and
 * playback requests. onStop releases the resolver and detaches the item loader, and onStart
 * reattaches the loader's listener and resolves again once the app is ready.
 */
package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.injection.VideoFactory;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.CurtainBuilderParam;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.CurtainItemType;
import fi.eldelin.fuugo.library.ui.curtain.CurtainItemFactory.TwitterBuilderParam;
import fi.eldelin.fuugo.library.ui.dialog.EpgDialog;
import fi.eldelin.fuugo.library.ui.player.ContentConfig;
import fi.eldelin.fuugo.library.ui.player.PlayerFragment;
import fi.eldelin.fuugo.library.ui.player.PlayerFragmentCallback;
import fi.eldelin.fuugo.library.ui.player.VariantConfig;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver;
import fi.eldelin.fuugo.library.ui.tools.DataAddressResolver.EventListener;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlaybackRequestResponse;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.LoadMoreSection;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.homescreen.Section.LayoutCompositionId;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.template.api.mediaitem.SearchContainer;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Iterator;
import java.util.Vector;

/**
 * This Activity is responsible for launching the video player.
 */
public class PlayerActivity extends BaseActivity implements PlayerFragmentCallback, EventListener {
	/**
	 * Assigned in onCreate from the chosen layout's fragment_root, and used without null checks by
	 * nearly every callback below.
	 */
	PlayerFragment player;
	/**
	 * Created only in onAppReady; onContentReady dereferences it without a check, so it relies on
	 * onAppReady having run first.
	 */
	private DataAddressResolver dataAddressResolver = null;
    /**
     * Set when the octo session lookup fails; onAppReady then leaves the resolver without a
     * listener or pages, so no content is resolved.
     */
    private boolean sessionMissing = false;
	/**
	 * Items behind the current playback, replaced by onSectionReady and onItemReady. It starts
	 * empty, so lookups made before any playback return null.
	 */
	private Vector mediaItems = new Vector();
	/**
	 * Created on the first onPlayerClosed for a LoadMoreSection. Being non-null also decides the
	 * RESULT_OK returned by onBackPressed.
	 */
	private MediaItemLoader itemLoader = null;
	/**
	 * Kept in a field so the same listener instance can be removed in onStop and added again in
	 * onStart.
	 */
	private MediaItemLoadListener itemLoadListener = null;
	
	@Override
	protected final void checkDataAddress() {
		super.checkDataAddress();
		PlayerConfig config = (PlayerConfig) getIntent().getExtras()
				.getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
		
		if (config == null) {
			throw new IllegalArgumentException("Missing mandatory Intent param: fi.eldelin.fuugo.library.extras.id.player.config");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String info = "onCreate() - " + this + "";
		// Validates the Intent before the window and layout are touched, so a missing config fails
		// before any view exists.
		checkDataAddress();
		// Keep the screen on during playback:
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only NoSuchSessionException is handled here; the IllegalArgumentException for an unknown
        // context escapes onCreate.
        try {
            // Read the player configuration:
            PlayerConfig config = (PlayerConfig) getIntent().getExtras()
                    .getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
            // The context string selects one of four layout families; a null context would throw
            // NullPointerException at the first equals call.
            String playerContext = config.getContext();
            String text = "... player context: " + playerContext;
            // Both HLS contexts need the octo session. With autoplay the list-selector layout is
            // used, otherwise the panel layout.
            if (playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.hls.vod")
                    || playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.hls.live")) {
                // Get the view fragment display:
                if (config.isAutoplay()) {
                    // Set the content view for list-selector:
                    setContentView(R.layout.fragment_native_player_list_selector);
                } else {
                    // Set the content view for panel-selector:
                    setContentView(R.layout.fragment_native_player);
                }
                // Get the player-fragment:
                player = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_root);
                // player is assigned before this lookup, so if the session is missing the fragment
                // exists but the variant config, callback and image fetcher set below are skipped.
                player.setSession(((BaseApplication) getApplication()).getSessionByFrontEndId("fi.eldelin.fuugo.frontend.id.octo"));
            } else if (playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.flash.live")
                    || playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.flash.vod")) {
                // Get the view fragment display:
                setContentView(R.layout.fragment_flash_player);
                // Get the player-fragment:
                player = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_root);
                // The flash contexts also need the octo session; the YouTube and media-player
                // contexts below never attach one.
                player.setSession(((BaseApplication) getApplication()).getSessionByFrontEndId("fi.eldelin.fuugo.frontend.id.octo"));
            } else if (playerContext.equals("fi.eldelin.fuugo.library.player.context.youtube.live")
                    || playerContext.equals("fi.eldelin.fuugo.library.player.context.youtube.vod")) {
                // Get the view fragment display:
                setContentView(R.layout.fragment_youtube_android_api_player);
                // Get the player-fragment:
                player = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_root);
            } else if (playerContext.equals("fi.eldelin.fuugo.library.player.context.media.player.live")
                    || playerContext.equals("fi.eldelin.fuugo.library.player.context.media.player.vod")) {
                // Get the view fragment display:
                setContentView(R.layout.fragment_native_player);
                // Get the player-fragment:
                player = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_root);
            } else {
                // Any context outside the eight recognised strings ends onCreate with this
                // exception.
                throw new IllegalArgumentException("Unknown config: " + playerContext);
            }
            // VariantConfig wraps the same PlayerConfig; it is disabled only for the HLS live
            // context.
            VariantConfig variantConfig = new VariantConfig();
            variantConfig.setConfig(config);
            if (playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.hls.live")) variantConfig.disable();
            player.setVariantConfig(variantConfig);
            // Registers this activity to receive the PlayerFragmentCallback events implemented
            // below.
            player.setCallback(this);
            player.setImageFetcher(getImageFetcher());
		} catch (BaseApplication.NoSuchSessionException e) {
			// Flag this activity for special handling:
			sessionMissing = true;
			// A missing session does not stop onCreate; it still reaches onAppReady, where
			// sessionMissing blocks content resolution.
			showDialogResource(R.string.unsupported_playback_capibility);
		}		
		// onAppReady is called from here only when the application already reports itself ready.
		if (isReady()) onAppReady();
		hideNavigationBar();
	}

    @Override
    protected final void onAppReady() {
        // Builds the curtain items in a fixed order: video info, mini EPG, one web view per
        // section extra item, then the Twitter feed.
        super.onAppReady();
        PlayerConfig config = (PlayerConfig) getIntent().getExtras()
                .getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
        ContentConfig contentConfig = new ContentConfig();
        // Add quality info:
        if (config.isQualityEnabled()) {
            contentConfig.addItem(new CurtainBuilderParam(CurtainItemType.VIDEO_INFO));
        }
        // Check if this section has EPGs:
        boolean hasEpg = false;
        {
            // The data address is read again from the Intent to find the section this playback
            // came from.
            DataAddress address = (DataAddress) getIntent().getExtras()
                    .getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
            Section section = findSection(address);
            // A section that is not found is null and fails instanceof, so hasEpg stays false.
            if (section instanceof LiveSection) {
                hasEpg = ((LiveSection) section).hasEpg();
            }
        }
        if (hasEpg) {
            // The mini EPG item is added only when the section has EPG data and the config enables
            // logging.
            if (config.isLoggingEnabled()) {
                contentConfig.addItem(new CurtainBuilderParam(CurtainItemType.MINI_EPG));
            }
            if (true) {
                contentConfig.setHidden(true);
            }
            if (true) {
                contentConfig.disable();
            }
        }
        // Add additional items:
        Vector sectionExtras = getSectionItems();
        // getSectionItems returns null when no section matches the address, and then no web view
        // items are added.
        if (sectionExtras != null) {
	        Iterator i = sectionExtras.iterator();
	        while (i.hasNext()) {
	        	MediaItem next = (MediaItem) i.next();
	            // Each extra item is cast to MediaItem, so the section's extra vector must hold
	            // only MediaItems.
	            CurtainBuilderParam param = new CurtainBuilderParam(CurtainItemType.WEBVIEW, next);
	            contentConfig.addItem(param);
	        }
        }
        // Add Twitter Feed:
        SocialProvider twitter = ((BaseApplication) getApplication()).getSocialProvider("twitter4j");
        // The Twitter item appears only when the application has a provider registered under
        // "twitter4j".
        if (twitter != null) {
        	TwitterBuilderParam param = new TwitterBuilderParam(twitter, getImageFetcher());
        	contentConfig.addItem(param);
        }
        // The content config is handed over before resolution starts, so it is in place before any
        // play call.
        player.setContentConfig(contentConfig);
        // Create the data address resolver:
        dataAddressResolver = new DataAddressResolver();
        // Attempt to resolve content address IF we have a valid session:
        if (!sessionMissing) {
            // Resolution results are delivered back to this activity as its EventListener.
            dataAddressResolver.setListener(this);
            try {
                // If the pages cannot be loaded the activity cannot play anything, so a force-exit
                // dialog is shown instead.
                dataAddressResolver.setPages(((BaseApplication) getApplication()).getAvailablePages());
            } catch (ContentSource.ContentSourceException e) {
            	e.printStackTrace();
            	showForceExitDialog(getResources().getString(R.string.failed_to_load_data));
            }
        }
    }

    @Override
    protected final void onContentReady() {
        // Called from onStart whenever the app is ready, so each return to the foreground resolves
        // the address again.
        super.onContentReady();
        // Resolve the current data address:
        if (dataAddressResolver.hasPages()) {
            DataAddress address = (DataAddress) getIntent().getExtras()
                    .getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
            // The resolver answers through onSectionReady, onItemReady or onError.
            dataAddressResolver.resolveContent(address);
        }
    }

    @Override
    protected final void onLoginSuccess() {
        // Refreshes the curtain after login, as curtain items such as the Twitter feed may depend
        // on it.
        player.refreshCurtain();
    }
    
    @Override
    protected final void onAddressSelected(DataAddress address) {
        // The selected address's content value is passed to the player as a video object id.
        player.playVideoWithObjectId(address.getContent());
    }

    /**
     * Re-reads the Intent's address on every call; returns null when findSection finds no section.
     */
    private Vector getSectionItems() {
        Section section = findSection((DataAddress) getIntent().getExtras()
                .getParcelable("fi.eldelin.fuugo.library.extras.id.data.address"));
        return (section != null) ? section.getExtraItems() : null;
	}

    // ---------------------------------------------------------------------------------------------------------------
    // PlayerFragmentCallback (implementation):
    // ---------------------------------------------------------------------------------------------------------------

    @Override
    public final void onVideoChanged(Video video) {
    }

    @Override
    public final void onPlayerClosed() {
        // Only a LoadMoreSection, created by createSection for a clip or playlist container, leads
        // to loading more items.
        Section section = player.getSection();
        if (section instanceof LoadMoreSection) {
            MediaItem item = ((LoadMoreSection) section).getContainer();
            // Create the loader lazily on first use:
            if (itemLoader == null) {
                // The listener is registered with the loader and again on each start. A non-null itemLoader
                // also makes onBackPressed return RESULT_OK.
                itemLoader = MediaItemLoaderFactory.createMediaItemLoader();
                itemLoadListener = new MediaItemLoadCallback(this);
                itemLoader.addListener(itemLoadListener);
            }
            // The loader itself decides whether it can load this container; if it cannot, nothing
            // is loaded.
            if (itemLoader.accepts(item)) {
                String info = "loadMoreIfPossible() - " + item;
                itemLoader.load(item);
            }
        }
    }

    @Override
    public final void onPlaybackRequested(PlaybackRequestResponse response, Video video) {
        // The new address is built from the original Intent address, not from the address being
        // played.
        DataAddress address = (DataAddress) getIntent().getExtras()
                .getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
        // Videos and items are matched by getObjectId() throughout this class. The new address
        // keeps the page and section and takes the video's duration as its third value.
        handlePlaybackResponse(response, DataAddress.ofSectionContent(address.getPage(), address.getSection(), video.getObjectId()));
    }
    
    @Override
    public final void onSectionReady(MediaItemSection current) {
        // Plays a resolved section: the playable items become mediaItems, are converted to Videos
        // and played from the focused one.
        String info = "onDataAvailable() - " + current;
        try {
            // mediaItems is replaced before conversion, so it already holds the new items even
            // when createVideos throws.
            mediaItems = current.getPlayableItems();
            Vector videos = createVideos(mediaItems);
            Video video = resolveCurrentVideoBySelection(videos);
            // createVideos has already thrown for an empty vector, so firstElement is only reached
            // with at least one item. The null item gives a plain clip-selector for clips and
            // playlists, never a LoadMoreSection.
            Section section = createSection(((MediaItem)mediaItems.firstElement()).getMediaType(), null, mediaItems);
            player.play(section, video, videos);
        } catch (MediaLoadException exception) {
            exception.printStackTrace();
            String text = "... - ERROR - unable to create videos: " + current;
            onError(exception.getMessage());
        }
    }

	@Override
	public void onBackPressed() {
		// In fullscreen, back hides the controls and the activity stays open.
		if (player.isFullscreen()) {
			// In fullscreen, back only hides the controls and the activity stays open.
			player.hideControls();
		} else {
			Intent playerIntentData = new Intent(); 
			// The caller gets RESULT_OK only if a load-more loader was created during this
			// session, otherwise RESULT_CANCELED; either way the Intent carries no extras.
			if (itemLoader != null) {
				setResult(Activity.RESULT_OK, playerIntentData);
			} else {
				setResult(Activity.RESULT_CANCELED, playerIntentData);
			}
			// Close player activity:
			finish();
		}
	}

    @Override
    public final void onItemReady(MediaItem item) {
        // Plays a single resolved item, or the contents of a container that is not itself a video.
        String info = "onDataAvailable() - " + item;
        try {
        	Vector items;
        	Section section;
            // A container keeps itself as the section's current item, so clip and playlist
            // containers get a LoadMoreSection that onPlayerClosed can extend.
            if (item instanceof MediaContainer && !item.isVideo()) {
            	items = ((MediaContainer) item).getItems();
            	section = createSection(item.getMediaType(), item, items);
            } else {
            	// A single item is wrapped in a one-element vector so both branches feed the same
            	// conversion and play steps.
            	items = new Vector();
            	items.add(item);
                section = createSection(item.getMediaType(), null, items);
            }
            mediaItems = items;
            Vector videos = createVideos(items);
            Video video = resolveCurrentVideoBySelection(videos);
            player.play(section, video, videos);
        } catch (MediaLoadException exception) {
            exception.printStackTrace();
            String text = "... - ERROR - unable to create videos: " + item;
            onError(exception.getMessage());
        }
    }

    @Override
    public final void onItemLoading(MediaItem item) {
        Section section = createSection(item.getMediaType(), item, new Vector());
        // While an item is loading, the player is told that playback has stopped.
        player.onPlayerStopped();
    }

	@Override
    public final void onError(String text) {
        String info = "onDataUnavailable() - " + text;
        // The player fragment is hidden before the dialog is shown; nothing in this class shows it
        // again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(player.asFragment());
        transaction.commit();
        showInfoDialog(text);
    }

	@Override
	public final void onUrlOpened(String url) {
		showToastMessage(url);
	}

	@Override
	public final PlaybackRequestResponse requestPlayback(Video video) {
		if (true) {
			// Pending calls are cancelled before each playback request is checked.
			cancelPendingCalls();
		}
		// The item is found by object id in mediaItems and may be null if the video is not among
		// them.
		MediaItem item = getMediaItemForVideo(video);
		return checkPlaybackRequest(item);
	}

	@Override
	/**
	 * Interface callback.
	 */
	public final void onPlaybackStarted() {
	}
	
	@Override
	/**
	 * Interface callback.
	 */
	public final void onPlaybackStopped() {
		// When playback stops, the EPG dialog is opened; passing null is accepted because
		// onShowEpgClick never reads its View.
		onShowEpgClick(null);
	}
	
	@Override
	/**
	 * Interface callback.
	 */
	public final void onSocialShare(SocialProvider networkSource) {
		// Sharing first starts authentication with the chosen social network.
		startSocialAuth(networkSource);
	}

	@Override
	public final void onStatusMessage(String title) {
		showMessage(title);
	}

    @Override
    public final void onTwitterShareRequested(String message) {
        shareOnTwitter(getResources().getString(R.string.sharing_default_subject), message);
    }

    @Override
    public final void onFacebookShareRequested(String text) {
        shareOnFacebook(getResources().getString(R.string.sharing_default_subject), text);
    }
    
    @Override
    public final void onTextShareRequested(String text) {
        shareText(getResources().getString(R.string.sharing_default_subject), text);
    }

    @Override
    public final void onFullscreenChanged(boolean enabled) {
        // Re-set navigation bar:
    	if (!enabled) {
    		// On leaving fullscreen the navigation bar is hidden again.
    		hideNavigationBar();
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Escape are claimed on key down so that their action runs once, on key up.
        super.onKeyDown(keyCode, event);
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and Escape close through onBackPressed. Centre, Enter and Menu show the controls
        // outside fullscreen; in fullscreen they return false so the event goes on to other
        // handlers.
        boolean handled = true;
        super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                onBackPressed();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MENU:
                {
                    boolean fullscreen = player.isFullscreen();
                    if (!fullscreen) {
                        player.showControls();
                    }
                    if (fullscreen) {
                        handled = false;
                    }
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-adds the listener that onStop removed, so loads started after a restart report back
        // here.
        if (itemLoader != null) itemLoader.addListener(itemLoadListener);
        if (isReady()) onContentReady();
        // The system UI visibility listener needs API 14 or later; it is installed only when the
        // auto_hide_navigation_bar preference is on, and cleared otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        boolean hidePlayerUIWhenFinished = prefs.getBoolean("auto_hide_navigation_bar", false);
	        View root = getWindow().getDecorView();
	        if (hidePlayerUIWhenFinished) {
		        root.setOnSystemUiVisibilityChangeListener(new ControlsVisibilityListener(this));
	        } else {
		        root.setOnSystemUiVisibilityChangeListener(null);
	        }
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        String info = "onStop() - " + this + "";
        // The resolver is released and pending loads are cancelled so no results arrive while the
        // activity is stopped.
        if (dataAddressResolver != null) dataAddressResolver.release();
        if (itemLoader != null) {
        	itemLoader.cancelAll();
            itemLoader.removeListener(itemLoadListener);
        }
    }

    /**
     * Maps a media type to the selector section shown beside the player. SEARCH needs currentItem
     * to be a SearchContainer and is replaced by its result type. Unsupported types throw
     * UnsupportedOperationException, which the MediaLoadException handlers do not catch.
     */
    private Section createSection(MediaType currentType, MediaItem currentItem, Vector items) {
        // Search containers carry the type of their results:
        if (currentType == MediaType.SEARCH) {
            // A SEARCH item must be a SearchContainer; its result type then decides the selector,
            // for example a search for clips gets the clip selector.
            SearchContainer container = (SearchContainer) currentItem;
            currentType = container.getSearchType();
        }
        // Create selector from source:
        MediaItemSection bgSelector;
        // Clips and playlists share the 16:9 gallery; without a current item a plain section is
        // made, with one a LoadMoreSection bound to that container.
        if (currentType == MediaType.CLIP || currentType == MediaType.PLAYLIST) {
            if (currentItem == null) {
            	bgSelector = new MediaItemSection(MediaType.PLAYLIST, "", "clip-selector", items);
            	bgSelector.setLayoutType("gallery");
            	bgSelector.setLayoutComposition(LayoutCompositionId.SMALL_16_TO_9_L1);
            	bgSelector.setExtraItems(getSectionItems());
            } else {
            	bgSelector = new LoadMoreSection(currentItem, "playlist-selector", items);
            	bgSelector.setLayoutType("gallery");
            	bgSelector.setLayoutComposition(LayoutCompositionId.SMALL_16_TO_9_L1);
            	bgSelector.setExtraItems(getSectionItems());
            }
        } else if (currentType == MediaType.MOVIE) {
        	// Movies use a 2:3 gallery selector, and their section is typed PLAYLIST.
        	bgSelector = new MediaItemSection(MediaType.PLAYLIST, "", "movie-selector", items);
        	bgSelector.setLayoutType("gallery");
        	bgSelector.setLayoutComposition(LayoutCompositionId.SMALL_2_TO_3_L2);
        	bgSelector.setExtraItems(getSectionItems());
        } else if (currentType == MediaType.LIVESTREAM) {
        	// Livestreams keep their own type; autoplay picks the molecular square layout,
        	// otherwise the tiny square one. No layout type is set here.
        	bgSelector = new MediaItemSection(MediaType.LIVESTREAM, "", "livestream-selector", items);
        	bgSelector.setExtraItems(getSectionItems());
        	PlayerConfig config = (PlayerConfig) getIntent().getExtras()
        			.getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
        	if (config.isAutoplay()) {
        		bgSelector.setLayoutComposition(LayoutCompositionId.MOLECULAR_SQUARE_L3);
        	} else {
        		bgSelector.setLayoutComposition(LayoutCompositionId.TINY_SQUARE_L5);
        	}
        } else {
            throw new UnsupportedOperationException("Unsupported content type: " + currentType);
        }

        return bgSelector;
    }

    /**
     * Linear search of mediaItems for the first item whose object id matches the video's; returns
     * null when none matches.
     */
    private MediaItem getMediaItemForVideo(Video video) {
    	MediaItem actual = null;
	    Iterator i0 = mediaItems.iterator();
	    while (i0.hasNext()) {
	        MediaItem next = (MediaItem) i0.next();
	        if (next.getObjectId() == video.getObjectId()) {
	            actual = next;
	            break;
	        }
	    }
	    if (actual == null)
	    {
	        String info = "getMediaItemForVideo() - unable to find MediaItem for: " + video;
	    }
	    return actual;
    }

    /**
     * Picks the video whose object id equals the address focus, falling back to the first video.
     * For example, focus 7 with video ids 3 and 5 returns the video with id 3; an empty vector
     * returns null.
     */
    private Video resolveCurrentVideoBySelection(Vector videos) {
        Video result = null;
        int selectedId = 0;

        DataAddress address = (DataAddress) getIntent().getExtras()
                .getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
        selectedId = address.getFocus();

        Iterator i = videos.iterator();
        while (i.hasNext()) {
            Video next = (Video) i.next();
            if (next.getObjectId() == selectedId) {
                result = next;
                break;
            }
        }
        if (result == null) {
            String info = "resolveCurrentVideoBySelection() - returning default due to invalid selection id: " + selectedId;
            // Check if list is empty:
            if (videos.size() > 0) {
                // Return first video as default:
            	result = (Video) videos.firstElement();
            }
        }
        return result;
    }

    /**
     * Converts items to Videos using the front end's capabilities and the subscription key.
     */
    Vector createVideos(Vector items) throws MediaLoadException {
        // Check if we have data:
        if (items.size() == 0) {
            // An empty list is reported as a MediaLoadException carrying the localized no-content
            // text, which callers pass to onError.
            String error = getResources().getString(R.string.info_nocontent);
            throw new MediaLoadException(error);
        }

        Vector result = VideoFactory.getVideosForSubscription(items, ((BaseApplication) getApplication()).getFrontEndCapabilities(),
                ((BaseApplication) getApplication()).getKeyRing().getSubscriptionKey());
        String text = "createVideos() - videos: " + result.size();
        // Check if any of the items could not be resolved to Videos:
        if (items.size() != result.size()) {
        	text = "... - ERROR - items: " + items;
        	text = "... - ERROR - videos: " + result;
        }
        return result;
    }

    /**
     * Opens the EPG dialog at most once, found by its fragment tag.
     */
    public void onShowEpgClick(View v) {
    	// Check if we already have dialog displayed:
    	Fragment existingDialog =  getSupportFragmentManager().findFragmentByTag("fi.eldelin.fuugo.library.tag.epg");
    	// If we didn't find one, load as necessary:
    	if (existingDialog == null) {
    		// Starts false, so the preference lookup below defaults to not keeping playback in the
    		// background.
    		boolean hideControls = false;
    		// Playback is paused behind the EPG unless it may continue in the background:
    		if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keep_playback_on_background", hideControls)) {
    			// When background playback is not allowed, playback is paused, and the dismiss
    			// handler is given the same flag.
    			hideControls = true;
    		}

    		// Hide controls:
    		if (hideControls) player.pausePlayback();
    		
    		// The dialog lists the current mediaItems and preselects the item behind the video now
    		// in the player, which may be null.
    		EpgDialog dialog = EpgDialog.newInstance(mediaItems, getImageFetcher());
    		dialog.setDismissListener(new EpgDialogDismissHandler(this, hideControls, dialog));
    		dialog.setSelectedItem(getMediaItemForVideo(player.getVideo()));
    		dialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.epg");
    	}

    }

    @Override
    public final void onMediaItemSelected(MediaItem item) {
    	// The item's object id is used as the Twitter profile id.
    	openTwitterProfile((long) item.getObjectId());
    }
}
