package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.utils.net.HttpQuery;

/**
 * Receives the download of one home screen document for its PageLoader: a document is handed to
 * handleLoadedXml, a failed request to the loader's listener.
 */
final class PageLoaderQueryListener implements HttpQuery.EventListener {

    final PageLoader loader;
    final HomeScreen homeScreen;

    PageLoaderQueryListener(PageLoader loader, HomeScreen homeScreen) {
        this.loader = loader;
        this.homeScreen = homeScreen;
    }

    @Override
    public final void onFinished(HttpQuery query, boolean ok) {
        if (ok) {
            PageLoader.handleLoadedXml(loader, homeScreen, query.getResponseBody());
        } else {
            // A response code of -1 means no response came at all.
            String error = query.getResponseCode() > 0
                    ? "HTTP " + query.getResponseCode() + " " + query.getErrorMessage()
                    : query.getErrorMessage();
            loader.listener.onFailure(error);
        }
    }
}
