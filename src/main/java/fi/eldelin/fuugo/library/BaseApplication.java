package fi.eldelin.fuugo.library;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import fi.eldelin.fuugo.extension.some.facebook.Facebook;
import fi.eldelin.fuugo.extension.some.twitter.Twitter4j;
import fi.eldelin.fuugo.library.injection.ContentSourceFactory;
import fi.eldelin.fuugo.library.injection.HomeScreenLoaderFactory;
import fi.eldelin.fuugo.library.ui.tools.Helper;
import fi.eldelin.fuugo.library.utils.Config;
import fi.eldelin.fuugo.library.utils.DataAddress;
import fi.eldelin.fuugo.library.utils.PlayerConfig;
import fi.eldelin.fuugo.library.utils.PreferenceUtils;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.InitParams;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.template.api.homescreen.LiveSection;
import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.homescreen.Page;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.auth.Authorizator;
import fi.eldelin.fuugo.utils.image.ImageCache;
import fi.eldelin.fuugo.utils.login.KeyRing;
import fi.eldelin.fuugo.utils.social.SocialProvider;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.VideoFrontEnd;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The application core. It holds the homescreen addresses, the key ring, the video front ends,
 * the content source and the loaded homescreen, and it reports the start-up steps to the
 * activities as broadcasts (BaseConnectionReceiver, SplashProgressReceiver).
 * <p>
 * Start-up: an activity calls initContentSource and startFrontEnds; once every front end has
 * started, the activity calls prepareHomescreen; HomeScreensLoadListener then finishes the
 * start-up and sends the ready event. startFirstPage opens the first page of the homescreen.
 */
public class BaseApplication extends Application {

	/**
	 * Page types as the homescreen builder numbers them (Page.getIndex): the engine's GENERIC (0),
	 * CATALOG, LIVE, LIVE2 and STB pages.
	 */
	static final int PAGE_TYPE_CATALOG = 1;
	static final int PAGE_TYPE_LIVE = 2;
	static final int PAGE_TYPE_LIVE2 = 3;
	static final int PAGE_TYPE_STB = 4;

	private String productionHomescreenUrl = null;
	private String productionHomescreenId = null;
	private String developmentHomescreenUrl = null;
	private String developmentHomescreenId = null;

	KeyRing keyRing = KeyRing.create();

	ContentSource contentSource = null;

	HomeScreen homeScreen = null;

	private final Vector frontEnds = new Vector();

	private final Hashtable socialProviders = new Hashtable();

	/**
	 * started: the start-up has finished at least once. ready: the front ends and the content
	 * source run and the homescreen is loaded; stopping the content source clears it, so the next
	 * activity starts them again (BaseActivity.setupIfNecessary).
	 */
	private boolean started = false;
	private boolean ready = false;

	@Override
	public void onCreate() {
		super.onCreate();

		addSocialProvider(Twitter4j.create(PreferenceManager.getDefaultSharedPreferences(this)));
		addSocialProvider(new Facebook());
	}

	// --------------------------------------------------------------------------------------------
	// homescreens

	/**
	 * The production homescreen is also the initial one: the active homescreen preferences fall
	 * back to it until the user (or a setting) selects another.
	 */
	protected final void setProductionHomescreen(String url, String id) {
		productionHomescreenUrl = url;
		productionHomescreenId = id;
		PreferenceUtils.setInitialHomescreenUrl(url);
		PreferenceUtils.setInitialHomescreenId(id);
	}

	protected final void setDevelopmentHomescreen(String url, String id) {
		developmentHomescreenUrl = url;
		developmentHomescreenId = id;
	}

	/**
	 * Hides the development entries of the settings screen (development homescreens and settings,
	 * environment info).
	 */
	protected final void enableProductionMode() {
		Config.DEVELOPMENT_HOMESCREENS = false;
		Config.DEVELOPMENT_SETTINGS = false;
		Config.SHOW_ENVIRONMENT_INFO = false;
	}

	public final String getProductionHomescreenUrl() {
		return productionHomescreenUrl;
	}

	public final String getProductionHomescreenId() {
		return productionHomescreenId;
	}

	public final String getDevelopmentHomescreenUrl() {
		return developmentHomescreenUrl;
	}

	public final String getDevelopmentHomescreenId() {
		return developmentHomescreenId;
	}

	public final HomeScreen getHomeScreen() {
		return homeScreen;
	}

	public final void setHomeScreen(HomeScreen homeScreen) {
		this.homeScreen = homeScreen;
	}

	/**
	 * The pages of the loaded homescreen. Before a homescreen has been loaded there are none to
	 * give, which is reported as a ContentSourceException.
	 */
	public final Vector<Page> getAvailablePages() throws ContentSourceException {
		if (homeScreen == null) {
			throw new ContentSourceException("No homescreen loaded");
		}
		return homeScreen.getPages();
	}

	/**
	 * Loads the active homescreen (the URL and id in PreferenceUtils, which fall back to the
	 * production ones). HomeScreensLoadListener finishes the start-up when it has loaded.
	 */
	public void prepareHomescreen() {
		String url = PreferenceUtils.getActiveHomescreenUrl(this);
		String id = PreferenceUtils.getActiveHomescreenId(this);
		String msg = "prepareHomescreen() - " + url + id;

		homeScreen = new HomeScreen(url, id);
		HomeScreenLoader loader = HomeScreenLoaderFactory.createHomeScreenLoader(new HomeScreensLoadListener(this));
		loader.enqueue(homeScreen);

		sendProgressBroadcast(this, "fi.eldelin.fuugo.application.msg.content.update.started");
		loader.start();
	}

	static void showHomeScreen(BaseApplication application, HomeScreen homeScreen) {
		String msg = "showHomeScreen() - " + homeScreen;
		application.setHomeScreen(homeScreen);
	}

	static void finishStartup(BaseApplication application) {
		application.started = true;
		application.ready = true;
	}

	static void sendProgressBroadcast(BaseApplication application, String progressId) {
		Intent intent = new Intent("fi.eldelin.fuugo.application.msg.progress");
		intent.putExtra("fi.eldelin.fuugo.extras.id.startup.progress", progressId);
		application.sendBroadcast(intent);
	}

	public final boolean isReady() {
		return ready;
	}

	public final boolean isStarted() {
		return started;
	}

	// --------------------------------------------------------------------------------------------
	// pages

	/**
	 * Opens the first page of the homescreen in a new task, so the activity that asks (the
	 * splash screen, or the settings after a homescreen change) and everything below it go away.
	 */
	public void startFirstPage(Context context) throws ContentSourceException {
		Vector<Page> pages = getAvailablePages();
		if (pages.isEmpty()) {
			throw new ContentSourceException("The homescreen has no pages");
		}
		Intent intent = createPageIntent(context, pages.firstElement());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens another page (a page tab was selected) in place of the current one.
	 */
	public void startPage(BaseHomeActivity activity, Page page) {
		String msg = "startPage() - " + page;
		activity.startActivity(createPageIntent(activity, page));
		activity.finish();
	}

	/**
	 * The page type picks the activity: GENERIC HomeActivity, CATALOG CatalogHomeActivity, LIVE
	 * LiveHomeActivity, LIVE2 LiveHomeActivity2 and STB StbHomeActivity. Every page activity gets
	 * the page address; the live pages need the address of their live section and a PlayerConfig
	 * for it.
	 */
	private static Intent createPageIntent(Context context, Page page) {
		Intent intent;
		int type = page.getIndex();
		if (type == PAGE_TYPE_LIVE || type == PAGE_TYPE_LIVE2) {
			intent = new Intent(context, type == PAGE_TYPE_LIVE ? LiveHomeActivity.class : LiveHomeActivity2.class);
			Section section = findLiveSection(page);
			DataAddress address;
			PlayerConfig config;
			if (section != null) {
				address = DataAddress.ofSection(page.computeId(), section.getId());
				config = createLiveConfig(section);
			} else {
				address = DataAddress.ofPage(page.computeId());
				config = new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.hls.live").build();
			}
			intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", address);
			intent.putExtra("fi.eldelin.fuugo.library.extras.id.player.config", config);
		} else {
			Class activityClass;
			if (type == PAGE_TYPE_CATALOG) {
				activityClass = CatalogHomeActivity.class;
			} else if (type == PAGE_TYPE_STB) {
				activityClass = StbHomeActivity.class;
			} else {
				activityClass = HomeActivity.class;
			}
			intent = new Intent(context, activityClass);
			intent.putExtra("fi.eldelin.fuugo.library.extras.id.data.address", DataAddress.ofPage(page.computeId()));
		}
		return intent;
	}

	/**
	 * The first LiveSection of the page, else its first section with media items.
	 */
	private static Section findLiveSection(Page page) {
		Section candidate = null;
		for (Iterator it = page.getSections().iterator(); it.hasNext();) {
			Section section = (Section) it.next();
			if (section instanceof LiveSection) {
				return section;
			}
			if (candidate == null && section instanceof MediaItemSection) {
				candidate = section;
			}
		}
		return candidate;
	}

	/**
	 * The player the section's first item asks for (Helper.configFor); a section without items
	 * gets the live HLS player.
	 */
	private static PlayerConfig createLiveConfig(Section section) {
		Vector items = section.getItems();
		if (items.isEmpty()) {
			return new PlayerConfig.Builder("fi.eldelin.fuugo.library.player.context.octo.hls.live").build();
		}
		return Helper.configFor((MediaItem) items.firstElement());
	}

	public Class getSettingsActivityClass() {
		return SettingsActivity.class;
	}

	/**
	 * The about page is the application's web site.
	 */
	public String getAboutUrl() {
		return getString(R.string.app_domain_url);
	}

	// --------------------------------------------------------------------------------------------
	// key ring, shop, authorization, social providers

	public final KeyRing getKeyRing() {
		return keyRing;
	}

	/**
	 * The shop (in-app billing) is offered when the Play billing service can be bound.
	 */
	public boolean isFlagSet() {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		return !getPackageManager().queryIntentServices(intent, 0).isEmpty();
	}

	/**
	 * An application whose use must be authorized at start-up returns its Authorizator here;
	 * by default there is none and the splash screen starts at once.
	 */
	public Authorizator getAuthorizator() {
		return null;
	}

	public final boolean hasAuthorizator() {
		return getAuthorizator() != null;
	}

	private void addSocialProvider(SocialProvider provider) {
		socialProviders.put(provider.getName(), provider);
	}

	/**
	 * The provider with the given name ("twitter4j", "facebook"), or null.
	 */
	public final SocialProvider getSocialProvider(String id) {
		return (SocialProvider) socialProviders.get(id);
	}

	// --------------------------------------------------------------------------------------------
	// content source

	/**
	 * Creates the content source on first use (the key ring gets its subscription key) and starts
	 * it: init, then (ContentSourceListener) load and start its plugins. A failure is broadcast as
	 * a content source error.
	 */
	public void initContentSource() {
		if (contentSource == null) {
			contentSource = ContentSourceFactory.createContentSource();
			keyRing.setSubscriptionKey(contentSource.getSubscriptionKey());
		}
		contentSource.setListener(new ContentSourceListener(this));

		InitParams params = new InitParams();
		params.apiUrl = PreferenceUtils.getActiveHomescreenUrl(this);
		params.username = PreferenceUtils.getActiveHomescreenId(this);
		params.password = getCacheDir().getAbsolutePath();
		params.rememberLogin = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keep_me_logged_in", true);
		try {
			contentSource.init(params);
		} catch (ContentSourceException e) {
			e.printStackTrace();
			onContentSourceError(contentSource, new fi.eldelin.fuugo.utils.Error(
					"fi.eldelin.fuugo.contentsource.error.problem.init.failed", e.getMessage()));
		}
	}

	/**
	 * After a homescreen change: the cached content of the previous homescreen is dropped.
	 */
	public void reloadContentSource() {
		if (contentSource != null) {
			contentSource.logout(); // Ce: clears its cached searches
		}
	}

	/**
	 * On leaving the application: the video front ends are stopped, and once they have
	 * (FrontEndStopListener) the content source is closed. ContentSourceListener ends the process
	 * when it has closed, unless Config.m_isApplicationBackgroundable is set.
	 */
	public void stopContentSource() {
		ready = false;
		if (frontEnds.isEmpty()) {
			closeContentSource();
			return;
		}
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			((VideoFrontEnd) it.next()).stop(new FrontEndStopListener(this));
		}
	}

	/**
	 * Stops the plugins of the content source, then closes the engine.
	 */
	final void closeContentSource() {
		if (contentSource != null) {
			contentSource.login(); // Ce: stops the plugins
			contentSource.refresh(); // Ce: closes the engine, then onReady
		}
	}

	/**
	 * The id of the content source is the engine's version.
	 */
	public final String getEngineVersion() {
		return contentSource != null ? contentSource.getId() : "";
	}

	/**
	 * The versions of the video front ends and of the other libraries the application uses.
	 */
	public Vector<String> getUsedLibraries() {
		Vector<String> libraries = new Vector<String>();
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			libraries.add(((VideoFrontEnd) it.next()).getVersion());
		}
		libraries.add("Twitter4J " + twitter4j.Version.getVersion());
		return libraries;
	}

	void onContentSourceError(ContentSource source, fi.eldelin.fuugo.utils.Error error) {
		String msg = "onContentSourceError() - " + source + ", " + error;
		Intent intent = new Intent("fi.eldelin.fuugo.application.error.contentsource.failed.to.start");
		intent.putExtra("fi.eldelin.fuugo.extras.id.startup.error", error);
		sendBroadcast(intent);
	}

	/**
	 * Device id given to the content source when it loads its plugins.
	 */
	final String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Empties the image caches of every activity, in memory and on disk.
	 */
	public void clearImageCaches() {
		ImageCache.clearCaches();
	}

	// --------------------------------------------------------------------------------------------
	// video front ends

	protected final void addVideoFrontEnd(VideoFrontEnd frontEnd) {
		frontEnds.add(frontEnd);
	}

	/**
	 * Initializes every front end; FrontEndListener broadcasts the start once all have started.
	 * Without front ends there is nothing to wait for.
	 */
	public void startFrontEnds() {
		if (frontEnds.isEmpty()) {
			sendBroadcast(new Intent("fi.eldelin.fuugo.application.msg.video.frontends.started"));
			return;
		}
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			VideoFrontEnd frontEnd = (VideoFrontEnd) it.next();
			frontEnd.initialize(this, new FrontEndListener(this));
		}
	}

	final boolean allFrontEndsStarted() {
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			if (!((VideoFrontEnd) it.next()).isReady()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Releases what the front ends play (after a homescreen change the videos of the old one are
	 * no longer used); the front ends themselves keep running.
	 */
	public void disposeFrontEnds() {
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			((VideoFrontEnd) it.next()).release();
		}
	}

	/**
	 * The videos the front ends hold, so that videos made again for the same content are the
	 * ones the front ends know.
	 */
	public final Set getFrontEndCapabilities() {
		Set result = new HashSet();
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			result.addAll(((VideoFrontEnd) it.next()).getExtraParams());
		}
		return result;
	}

	/**
	 * One request parameter (a NameValuePair) per front end, sent along with the user info
	 * requests.
	 */
	public final Vector getFrontEndStates() {
		Vector result = new Vector();
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			result.add(((VideoFrontEnd) it.next()).getRequestParam());
		}
		return result;
	}

	public final Session getSessionByFrontEndId(String id) throws NoSuchSessionException {
		for (Iterator it = frontEnds.iterator(); it.hasNext();) {
			VideoFrontEnd frontEnd = (VideoFrontEnd) it.next();
			if (frontEnd.getName().equals(id)) {
				return frontEnd.getSession();
			}
		}
		throw new NoSuchSessionException("No video front end: " + id);
	}

	public static class NoSuchSessionException extends Exception {

		public NoSuchSessionException(String message) {
			super(message);
		}
	}
}
