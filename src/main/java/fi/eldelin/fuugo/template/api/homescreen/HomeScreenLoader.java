/*
 * Loads queued home screens one at a time. enqueue adds screens and start begins with the first
 * one, provided the queue is not empty. Each loadNext call takes the head of the queue, reports it
 * to the UI tracker, removes it, and hands it to a fresh PageLoader with the configured timeout.
 * The page listener for that load is given this loader. Once the queue is empty, loadNext passes
 * the loaded vector to the listener's onLoaded.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.utils.Error;
import fi.eldelin.fuugo.utils.uitracker.UiTracker;

import java.util.Vector;

public class HomeScreenLoader
{
    /**
     * Package-visible; it is handed to onLoaded as is when the queue runs dry.
     */
    Vector loaded = new Vector();
    private Vector queue = new Vector();
    private PageLoader pageLoader = null;
    private UiTracker tracker = new UiTracker();
    /**
     * The default is 5000 ms. setTimeoutMs stores any value without checking it.
     */
    private int timeoutMs = 5000;

    private final HomeScreenBuilder builder;
    final Listener listener;
    /**
     * Static, so the setting applies to errors created for every loader, not just one instance.
     */
    static boolean errorDetailsEnabled = true;

    public HomeScreenLoader(HomeScreenBuilder builder, Listener listener) {
        this.listener = listener;
        this.builder = builder;
    }


    /**
     * Builds an update-failed network error, with the given details only
     * when error details are enabled.
     */
    static Error createNetworkError(String details) {
        // Both branches share the same problem and reason keys. Only the details argument is added
        // or left out.
        return errorDetailsEnabled
                ? new Error("fi.eldelin.fuugo.homescreenloader.error.problem.update.failed",
                        "fi.eldelin.fuugo.homescreenloader.error.reason.network.problem", details)
                : new Error("fi.eldelin.fuugo.homescreenloader.error.problem.update.failed",
                        "fi.eldelin.fuugo.homescreenloader.error.reason.network.problem");
    }


    /**
     * @param enable whether created errors carry the detailed error-description
     */
    public final static void setErrorDetailsEnabled(boolean enable) {
        errorDetailsEnabled = enable;
    }


    /**
     * Within this class only start calls this. Moving on to the next queued screen needs another
     * call from code that holds this loader.
     */
    final void loadNext() {
        boolean more = !queue.isEmpty();
        if (more) {
            HomeScreen hs = (HomeScreen) queue.firstElement();
            String msg = "loadNext() - " + hs;

            tracker.trackHomeLoad(hs);
            // Removes one occurrence equal to the head, so a screen enqueued twice is loaded
            // twice.
            queue.remove(hs);

            // Each load replaces the previous PageLoader reference.
            pageLoader = new PageLoader(builder, new HomeScreenPageListener(this, hs));
            pageLoader.load(hs, timeoutMs);
        } else {
            listener.onLoaded(loaded);
        }
    }

    public final void start() {
        // Starting with an empty queue does nothing at all, so onLoaded is not called in that
        // case.
        if (queue.isEmpty() == false) {
            loadNext();
        }
    }

    public final void setTimeoutMs(int milliSecs) {
        timeoutMs = milliSecs;
    }

    public final void enqueue(HomeScreen hs) {
        String msg = "addHomeScreenToLoadQueue() - " + hs.getName();

        queue.add(hs);
    }

    public interface Listener {
        void onStarted();

        void onLoaded(Vector hss);

        void onError(Error e, HomeScreen hs);
    }


}
