/*
 * Fetches a home screen's XML with an HTTP GET on its complete URL, using the given timeout. The
 * response goes to a PageLoaderQueryListener bound to this loader and screen. handleLoadedXml then
 * uses the builder to decide between storing the screen and reporting failure, and tells the page
 * listener which one happened.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.utils.net.GetQuery;
import fi.eldelin.fuugo.utils.net.HttpQuery;

/**
 * Loads homescreens from the network.
 */
public class PageLoader {
    private final HomeScreenBuilder builder;
    final PageLoadListener listener;

    public PageLoader(HomeScreenBuilder builder, PageLoadListener listener) {
        this.builder = builder;
        this.listener = listener;
    }


    /**
     * Stores the home screen if the loaded version is newer, otherwise
     * reports the load as failed.
     */
    static void handleLoadedXml(PageLoader loader, HomeScreen home, String version) {
        // The version check uses the screen's directory, not its complete URL.
        if (loader.builder.isNewerVersion(home.getDirectory(), version)) {
            if (loader.builder.hasExistingCopy()) {
                // onOldCleared is reported before the new copy is stored, and only when the
                // builder already has a copy.
                loader.listener.onOldCleared();
            }
            loader.builder.store(home);
            // The loaded version string is kept as the screen's warning.
            home.setWarning(version);
            loader.listener.onPageLoaded(home);
        } else {
            // A version that is not newer is reported as onLoadFailed, and the builder is left
            // untouched.
            loader.listener.onLoadFailed();
        }
    }


    public final void load(HomeScreen home, int timeout) {
        String msg = "start() - " + home + ", timeout: " + timeout;

        String uri = home.getCompleteUrl();
        msg = "loadAndParseXml() - " + uri;

        HttpQuery query = new GetQuery(uri);
        query.setTimeout(timeout);
        query.execute(new PageLoaderQueryListener(this, home));
    }


    // ********************************************

    public interface PageLoadListener {
        void onFailure(String error);

        void onPageLoaded(final HomeScreen homeScreen);

        void onOldCleared();

        void onLoadFailed();
    }


}
