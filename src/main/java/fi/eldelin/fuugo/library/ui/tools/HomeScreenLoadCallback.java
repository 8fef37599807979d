/*
 * Adapts HomeScreenLoader events to a HomeScreenUpdateListener. Errors pass straight to
 * onUpdateFailed. On load, the first loaded home screen is reported together with the finished
 * flag as isChanged. finished starts false and becomes true once the loader calls onStarted.
 */
package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;

import java.util.Vector;

final class HomeScreenLoadCallback implements HomeScreenLoader.Listener {

    final HomeScreenUpdater.HomeScreenUpdateListener listener;
    final HomeScreenUpdater updater;
    boolean finished;


    HomeScreenLoadCallback(HomeScreenUpdater updater, HomeScreenUpdater.HomeScreenUpdateListener listener) {
        this.updater = updater;
        this.listener = listener;
        finished = false;
    }

    @Override
    public final void onStarted() {
        finished = true;
    }

    @Override
    public final void onError(fi.eldelin.fuugo.utils.Error error, HomeScreen h) {
        listener.onUpdateFailed(error);
    }

    /**
     * The vector must not be empty, because firstElement throws NoSuchElementException on an empty
     * one; screens after the first are not reported.
     */
    @Override
    public final void onLoaded(Vector homeScreens) {
        String s2 = "onAllHomeScreensLoaded() - homeScreens: " + homeScreens.size();
        listener.onHomeScreenUpdated((HomeScreen) homeScreens.firstElement(), finished);
    }
}
