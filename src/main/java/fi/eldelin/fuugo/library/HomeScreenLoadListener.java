/*
 * Receives homescreen loader callbacks and hands results to the settings activity. Start clears
 * the image caches directly. An error posts HomeScreenLoadErrorRunnable, and completion posts
 * HomeScreenLoadSuccessRunnable. The screen and id given at construction are kept so the success
 * runnable can read them back from this listener.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.utils.Error;

import java.util.Vector;

/* reports the loading of a homescreen back to the settings activity */
final class HomeScreenLoadListener implements HomeScreenLoader.Listener {
    final SettingsActivity activity;
    final HomeScreen screen;
    final String screenId;

    HomeScreenLoadListener(SettingsActivity activity, HomeScreen screen, String screenId) {
        this.activity = activity;
        this.screen = screen;
        this.screenId = screenId;
    }

    @Override
    public final void onStarted() {
        /* clean up */
        activity.getBaseApplication().clearImageCaches();
    }

    @Override
    public final void onError(Error error, HomeScreen screen) {
        // Posting runs the error display on the handler's thread rather than the caller's. The
        // screen argument is ignored here.
        activity.handler.post(new HomeScreenLoadErrorRunnable(this, error));
    }

    @Override
    public final void onLoaded(Vector screens) {
        String message = "onAllHomeScreensLoaded() - " + screens.size();
        // The size of the loaded list does not affect the outcome; only this listener's own screen
        // and id are used later.
        activity.handler.post(new HomeScreenLoadSuccessRunnable(this));
    }
}
