package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.utils.Error;

/**
 * Follows the PageLoader of one home screen for its HomeScreenLoader: a stored home screen is
 * added to the loaded ones and the next in the queue is started; a failure ends the loading with
 * an error to the loader's listener.
 */
final class HomeScreenPageListener implements PageLoader.PageLoadListener {

    final HomeScreenLoader loader;
    final HomeScreen homeScreen;

    HomeScreenPageListener(HomeScreenLoader loader, HomeScreen homeScreen) {
        this.loader = loader;
        this.homeScreen = homeScreen;
    }

    @Override
    public final void onFailure(String error) {
        loader.listener.onError(HomeScreenLoader.createNetworkError(error), homeScreen);
    }

    @Override
    public final void onPageLoaded(HomeScreen hs) {
        loader.loaded.add(hs);
        loader.loadNext();
    }

    /**
     * A new version replaces the copy in use: the listener learns that the content changes.
     */
    @Override
    public final void onOldCleared() {
        loader.listener.onStarted();
    }

    /**
     * The document came but could not be read as a home screen.
     */
    @Override
    public final void onLoadFailed() {
        loader.listener.onError(new Error("fi.eldelin.fuugo.homescreenloader.error.problem.update.failed",
                "fi.eldelin.fuugo.homescreenloader.error.reason.malformed.xml", homeScreen.getCompleteUrl()),
                homeScreen);
    }
}
