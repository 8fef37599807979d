package fi.eldelin.fuugo.library.utils;

/**
 * Library-wide switches. The application sets them in its onCreate, after BaseApplication's own
 * setup; BaseApplication.enableProductionMode turns the development ones off.
 */
public class Config {

	private Config() {
	}

	// settings screen: which homescreen categories are shown
	public static boolean PRODUCTION_HOMESCREENS = true;
	public static boolean DEVELOPMENT_HOMESCREENS = true;

	// settings screen: the development category (live selector rows/columns, video wall)
	public static boolean DEVELOPMENT_SETTINGS = true;

	// settings screen: environment labels in the homescreen lists and the library list in the
	// build info
	public static boolean SHOW_ENVIRONMENT_INFO = true;

	/**
	 * Timeout in milliseconds for each homescreen request, handed to every loader that
	 * HomeScreenLoaderFactory builds.
	 */
	public static int homeScreenTimeoutMs = 5000;

	// application flags
	public static boolean showNetworkStats = false;
	public static boolean m_isApplicationBackgroundable = false;
	public static boolean m_isFullscreenPlayerAlsoMaximized = false;
	public static boolean isLockedInLandscape = false;

	/**
	 * Shows the Twitter, Facebook and share buttons of the movie, show and player screens.
	 */
	public static boolean socialSharingEnabled = true;
}
