/*
 * Live-stream player screen that reads a data address and a player config from the launching
 * Intent, sets up the PlayerFragment's curtain items and plays the items of the resolved section
 * or item. Once the application is ready, onAppReady builds the content config and a
 * DataAddressResolver, and onContentReady asks that resolver to resolve the requested address. The
 * section and item callbacks turn the resulting media items into videos and hand them to the
 * fragment. The mediaItems field, replaced on each of those callbacks, is shared by the EPG dialog
 * and by the lookup that maps a video back to its item. The id of the last video played is kept
 * per profile and section in the activity's private preferences and is preferred when choosing the
 * start video.
 */
package fi.eldelin.fuugo.library;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import fi.eldelin.fuugo.library.BaseApplication.NoSuchSessionException;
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
import fi.eldelin.fuugo.library.utils.PreferenceUtils;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.homescreen.Section.LayoutCompositionId;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Video;

import java.io.File;
import java.util.Vector;

public class LiveHomeActivity2 extends BaseHomeActivity implements PlayerFragmentCallback, EventListener {

	/**
	 * Taken from the layout in onCreate; every later method uses it without a null check.
	 */
	PlayerFragment playerFragment;
	/**
	 * Created in onAppReady and released in onStop; onContentReady calls it without a null check,
	 * so onAppReady has to run before content is resolved.
	 */
	private DataAddressResolver dataAddressResolver = null;
	
	/**
	 * Items now loaded into the player, replaced as a whole by onSectionReady and onItemReady. It
	 * starts empty, so lookups made before content arrives return null.
	 */
	private Vector<MediaItem> mediaItems = new Vector<MediaItem>();
	
	/**
	 * Name of the page that holds the requested address, set in onAppReady when not updating; it
	 * is read only by toString and stays INVALID until then.
	 */
	private String page = "INVALID";

	/**
	 * Returns the extra items of the section named by the Intent's data address, not its playable
	 * items, or null when no section matches.
	 */
	private Vector<MediaItem> getSectionMediaItems(){
		DataAddress dataAddress = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
		Section section = findSection(dataAddress);
		Vector<MediaItem> items = null;
		if(section != null){
			items = section.getExtraItems();
		}
		return items;
	}
	
	private String getPreviouslyPlayedKey(){
		DataAddress dataAddress = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
		// The key joins a fixed prefix, the profile key and the address's section with
		// File.separator, so each profile and section pair keeps its own last-played video.
		return "fi.eldelin.fuugo.library.preference.key.previously.played/" + PreferenceUtils.getProfileKey(this) + File.separator + dataAddress.getSection();
	}
	
	/**
	 * Returns the first video whose getObjectId() equals selection, or null if none matches.
	 */
	private static Video findVideoBySelection(Vector<Video> videos, int selection){
		Video result = null;
		for(Video video: videos){
			if(video.getObjectId() == selection){
				result = video;
				break;
			}
		}
		return result;
	}
	
	/**
	 * An empty list is turned into a SocialLoginException that carries the no-content message;
	 * both callers catch it and print the stack trace. Otherwise videos are built for the
	 * application's front-end capabilities and subscription key.
	 */
	private Vector<Video> createVideos(Vector<MediaItem> mediaItems) throws SocialLoginException {
		Vector<Video> result = null;
		if(mediaItems.size() == 0){
			String error = getResources().getString(R.string.info_nocontent);
			throw new SocialLoginException(error);
		}else{
			Vector<Video> videos = VideoFactory.getVideosForSubscription(mediaItems, ((BaseApplication)getApplication()).getFrontEndCapabilities(), ((BaseApplication)getApplication()).getKeyRing().getSubscriptionKey());
			result = videos;
		}
		return result;
	}
	
	/**
	 * Picks the start video in three steps: the video whose id was saved under
	 * getPreviouslyPlayedKey, then the video whose object id equals the Intent address's content,
	 * then the first video. A saved id that no video has is skipped, so the result is null only
	 * when videos is empty.
	 */
	private Video restorePreviouslyPlayedVideo(Vector<Video> videos){
		Video result = null;
		String key = getPreviouslyPlayedKey();
		SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
		String value = pref.getString(key, "");
		if(key.length() > 0 && value.length() > 0){
			for(Video video: videos){
				if(video.getId().equals(value)){
					result = video;
					break;
				}
			}
		}
		if(result == null){
			DataAddress dataAddress = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
			result = findVideoBySelection(videos, dataAddress.getContent());
		}
		//return first.
		if(result == null){
			if(videos.size() > 0){
				result = videos.firstElement();
			}
		}
		return result;
	}
	
	/**
	 * Wraps the items in a livestream section that carries the Intent section's extra items; its
	 * layout follows the same autoplay flag that chose the content view in onCreate.
	 */
	private Section createSection(Vector<MediaItem> mediaItems){
		//create a dummy section...
		MediaItemSection section = new MediaItemSection(MediaType.LIVESTREAM, "", "livestream-selector", mediaItems);
		section.setExtraItems(getSectionMediaItems());
		PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
		if(config.isAutoplay()){
			section.setLayoutComposition(LayoutCompositionId.MOLECULAR_SQUARE_L3);
		}else{
			section.setLayoutComposition(LayoutCompositionId.TINY_SQUARE_L5);
		}
		return section;
	}

	/**
	 * Searches the mediaItems field, so it only sees items after that field has been reassigned.
	 * Returns null when no item has the video's getObjectId().
	 */
	private MediaItem findMediaItemForVideo(Video video){
		MediaItem result = null;
		for(MediaItem item: mediaItems){
			if(item.getObjectId() == video.getObjectId()){
				result = item;
				break;
			}
		}
		return result;
	}
	
	private void savePreviouslyPlayed(Video video){
		String key = getPreviouslyPlayedKey();
		String value = video.getId();
		SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the id is stored before onVideoChanged or
		// requestPlayback returns.
		editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		// In fullscreen, back hides the controls instead of leaving the screen.
		if(playerFragment.isFullscreen()){
			playerFragment.hideControls();
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any extra is read, so a missing player config fails here with
		// IllegalArgumentException rather than later on a null config.
		checkDataAddress();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
		// Autoplay selects the layout that includes the list selector; both layouts have to hold
		// the PlayerFragment under fragment_root.
		if(config.isAutoplay()){
			setContentView(R.layout.fragment_native_player_list_selector);
		}else{
			setContentView(R.layout.fragment_native_player);
		}
		playerFragment = (PlayerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_root);
		playerFragment.setImageFetcher(getImageFetcher());

		VariantConfig variantConfig = new VariantConfig();
		variantConfig.disable();
		variantConfig.setDvrEnabled(false);
		variantConfig.setConfig(config);
		playerFragment.setVariantConfig(variantConfig);
		try{
			String playerContext = config.getContext();
			// Only the octo HLS live context gets a session. If that session is missing, the
			// unsupported dialog is shown and the callback and controls setup that follow inside
			// the same try are skipped.
			if(playerContext.equals("fi.eldelin.fuugo.library.player.context.octo.hls.live")){
				playerFragment.setSession(((BaseApplication)getApplication()).getSessionByFrontEndId("fi.eldelin.fuugo.frontend.id.octo"));
			}
			playerFragment.setCallback(this);
			playerFragment.setControlsVisible(true);
		}catch(NoSuchSessionException e){
			showDialogResource(R.string.unsupported_playback_capibility);
		}
		// the application may already be ready when the activity is created
		if(isReady()){
			onAppReady();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Escape are consumed on key down so that their action runs once, on key up;
		// every other key returns false whatever super returned.
		super.onKeyDown(keyCode, event);
		boolean result = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_ESCAPE:
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		boolean result = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			result = true;
			break;
		}
		if(result){
			onBackPressed();
		}else{
			// Menu, Enter and D-pad center show the controls and are consumed only outside
			// fullscreen; in fullscreen they return false.
			switch(keyCode){
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				boolean isFullscreen = playerFragment.isFullscreen();
				if(!isFullscreen){
					playerFragment.showControls();
				}
				result = !isFullscreen;
				break;
			}
		}
		return result;
	}
	
   /**
    * Opens the EPG dialog only when no dialog with its tag is shown, so repeated calls do nothing.
    * Unless keep_playback_on_background is set, playback is paused first and that flag goes to the
    * dismiss listener. The dialog lists mediaItems and preselects the item of the fragment's
    * current video, or null when none matches.
    */
   public void onShowEpgClick(View v) {
    	boolean pausePlayback = false;
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag("fi.eldelin.fuugo.library.tag.epg") == null) {
        	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        	pausePlayback = !preferences.getBoolean("keep_playback_on_background", false);
        	if(pausePlayback){
        		playerFragment.pausePlayback();
        	}
        	
             EpgDialog epgDialog = EpgDialog.newInstance(mediaItems, getImageFetcher());
             final boolean visibilityState = pausePlayback;
             epgDialog.setDismissListener(new LiveHome2EpgDismissListener(this, visibilityState, epgDialog));
             epgDialog.setSelectedItem(findMediaItemForVideo(playerFragment.getVideo()));
             epgDialog.show(manager, "fi.eldelin.fuugo.library.tag.epg");
        }
    }

    public void onShowSettingsClick(View v) {
    	openSettings();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Content is resolved again on every start while the app is ready, which pairs with the
		// resolver release in onStop.
		if(isReady()){
			onContentReady();
		}
		// The listener is installed or cleared on each start, so a changed
		// auto_hide_navigation_bar preference takes effect on the next start.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			boolean hideNavigationBar = preferences.getBoolean("auto_hide_navigation_bar", false);
			if(hideNavigationBar){
				getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LiveHome2UiVisibilityListener(this));
			}else{
				getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(dataAddressResolver != null){
			dataAddressResolver.release();
		}
	}
	
	@Override
	protected final boolean requiresRestart() {
		return true;
	}
	
	@Override
	protected final void onLoginSuccess() {
		playerFragment.refreshCurtain();
	}
	
	@Override
	public String toString() {
		return "LiveHomePage2@Page=" + page;
	}
	
	@Override
	protected final void checkDataAddress() {
		super.checkDataAddress();
		PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
		if(config == null){
			throw new IllegalArgumentException("Missing mandatory Intent param: fi.eldelin.fuugo.library.extras.id.player.config");
		}
	}
	
	@Override
	public final void onAppReady() {
		super.onAppReady();
		//we may create our content config here.
		PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
		ContentConfig contentConfig = new ContentConfig();
		if(config.isQualityEnabled()){
			contentConfig.addItem(new CurtainBuilderParam(CurtainItemType.VIDEO_INFO));
		}
		Section section = findSection(getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address"));
		boolean hasEpg = section instanceof LiveSection ? ((LiveSection)section).hasEpg() : false;
		if(hasEpg && config.isLoggingEnabled()){
			contentConfig.addItem(new CurtainBuilderParam(CurtainItemType.MINI_EPG));
		}
		contentConfig.setHidden(false);
		if(config.isMuted()){
			contentConfig.addItem(new CurtainBuilderParam(CurtainItemType.SETTINGS));
		}
		contentConfig.disable();
		
		Vector<MediaItem> items = getSectionMediaItems();
		if(items != null){
			for(MediaItem item: items){
				CurtainBuilderParam param = new CurtainBuilderParam(CurtainItemType.WEBVIEW, item);
				contentConfig.addItem(param);
			}
		}
		SocialProvider provider = ((BaseApplication)getApplication()).getSocialProvider("twitter4j");
		if(provider != null){
			contentConfig.addItem(new TwitterBuilderParam(provider, getImageFetcher()));
		}
		playerFragment.setContentConfig(contentConfig);
		
		dataAddressResolver = new DataAddressResolver();
		// While updating, the new resolver gets no listener or pages; onContentReady skips
		// resolving in that case too.
		if(!isUpdating()){
			dataAddressResolver.setListener(this);
			try{
				dataAddressResolver.setPages(((BaseApplication)getApplication()).getAvailablePages());
				DataAddress requested = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
				// A ContentSourceException from loading pages or finding the page ends in a
				// force-exit dialog, and page keeps its previous value.
				page = findPage(requested).getName();
			}catch(ContentSourceException e){
				e.printStackTrace();
				showForceExitDialog(getResources().getString(R.string.failed_to_load_data));
			}
		}
	}
	
	@Override
	protected final void onAddressSelected(DataAddress dataAddress) {
		// The address's content part is used as the object id of the video to play.
		playerFragment.playVideoWithObjectId(dataAddress.getContent());
	}
	
	@Override
	protected final void onContentReady() {
		super.onContentReady();
		if(!isUpdating()){
			DataAddress requested = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
			dataAddressResolver.resolveContent(requested);
		}
	}
	
	@Override
	public final void onStatusMessage(String title) {
		showMessage(title);
	}
	
	@Override
	public final void onVideoChanged(Video video) {
		savePreviouslyPlayed(video);
	}
	
	@Override
	public final PlaybackRequestResponse requestPlayback(Video video) {
		PlaybackRequestResponse result;
		cancelPendingCalls();
		MediaItem item = findMediaItemForVideo(video);
		result = checkPlaybackRequest(item);
		if(result != PlaybackRequestResponse.OK){
			savePreviouslyPlayed(video);
		}
		return result;
	}
	
	@Override
	public final void onPlaybackRequested(PlaybackRequestResponse reason, Video video) {
		DataAddress current = (DataAddress) getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.data.address");
		// Rebuilds the address with this video's getObjectId() as the content part, keeping the
		// page and section of the current one.
		DataAddress fullyQualified = DataAddress.ofSectionContent(current.getPage(), current.getSection(), video.getObjectId());
		handlePlaybackResponse(reason, fullyQualified);
	}
	
	@Override
	public final void onSectionReady(MediaItemSection section) {
		try {
			// mediaItems is reassigned before the videos are built, so the EPG and
			// findMediaItemForVideo see the new items even if createVideos throws.
			mediaItems = section.getPlayableItems();
			Vector<Video> videos = createVideos(mediaItems);
			// The start video is chosen from the new list before the section is built, so a saved
			// id from an earlier run takes precedence over the Intent's content.
			Video selectedVideo = restorePreviouslyPlayedVideo(videos);
			Section expandedSection = createSection(mediaItems);
			playerFragment.play(expandedSection, selectedVideo, videos);
			playerFragment.setControlsVisible(true);
			PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
			// When fullscreen is enabled in the config, the controls are shown at once after
			// playback starts.
			if(config.isFullscreenEnabled()){
				playerFragment.showControls();
			}
		}catch(SocialLoginException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onItemLoading(MediaItem mediaItem) {
		Section expandedSection = createSection(new Vector<MediaItem>());
		playerFragment.onPlayerStopped();
	}
	
	@Override
	public final void onItemReady(MediaItem mediaItem) {
		try {
			Vector<MediaItem> items;
			if(mediaItem instanceof MediaContainer){
				MediaContainer container = (MediaContainer)mediaItem;
				items = container.getItems();
			}else{
				items = new Vector<MediaItem>();
				items.add(mediaItem);
			}
			mediaItems = items;
			Vector<Video> videos = createVideos(items);
			Video selectedVideo = restorePreviouslyPlayedVideo(videos);
			Section expandedSection = createSection(items);
			playerFragment.play(expandedSection, selectedVideo, videos);
			playerFragment.setControlsVisible(true);
			PlayerConfig config = getIntent().getExtras().getParcelable("fi.eldelin.fuugo.library.extras.id.player.config");
			if(config.isFullscreenEnabled()){
				playerFragment.showControls();
			}
		}catch(SocialLoginException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onError(String errorMessage) {
	}

	//no-op.
	@Override
	public final void onPlaybackStarted() {}
	
	@Override
	public final void onPlaybackStopped() {
		onShowEpgClick(null);
	}
	
	@Override
	public final void onMediaItemSelected(MediaItem mediaItem) {
		// The selected item's object id is passed to openTwitterProfile.
		openTwitterProfile(mediaItem.getObjectId());
	}
	
	@Override
	public final void onFullscreenChanged(boolean isFullscreen) {
		if(getSupportActionBar() != null){
			if(isFullscreen){
				getSupportActionBar().show();
			}else{
				hideNavigationBar();
				getSupportActionBar().hide();
			}
		}
	}

	@Override
	public final void onSocialShare(SocialProvider socialProvider) {
		startSocialAuth(socialProvider);
	}

	@Override
	public final void onTextShareRequested(String link) {
		shareText(
				getResources().getString(R.string.sharing_default_subject), 
				link);
	}
	
	@Override
	public final void onFacebookShareRequested(String message) {
		shareOnFacebook(
				getResources().getString(R.string.sharing_default_subject), 
				message);
	}
	@Override
	public final void onTwitterShareRequested(String message) {
		shareOnTwitter(
				getResources().getString(R.string.sharing_default_subject), 
				message);
	}

	@Override
	public final void onUrlOpened(String url) {
		showToastMessage(url);
	}
	
	@Override
	public final void onPlayerClosed() {
		
	}
}
