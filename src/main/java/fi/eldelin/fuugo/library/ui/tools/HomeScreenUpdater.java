/*
 * Decides when a home screen is due for a refresh and runs each refresh through a new
 * HomeScreenLoader, whose callback forwards results to the caller's listener. The last check time
 * is static, so all updaters share it. The first updater constructed seeds it with the current
 * time, and every refresh resets it.
 */
package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.library.injection.HomeScreenLoaderFactory;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreen;
import fi.eldelin.fuugo.template.api.homescreen.HomeScreenLoader;
import fi.eldelin.fuugo.utils.TextHelper;

import java.util.Calendar;

public class HomeScreenUpdater {

    private HomeScreen homeScreen;

    /**
     * -1 marks the time as not yet set.
     */
    private static long lastCheckTime = -1L;

    public HomeScreenUpdater(HomeScreen h) {
        homeScreen = h;
        if (lastCheckTime == -1L) {
            lastCheckTime = Calendar.getInstance().getTimeInMillis();
        }
    }


    public final void refresh(HomeScreenUpdater.HomeScreenUpdateListener updateListener) {

        // The timestamp is taken when the refresh starts, so a refresh that later fails still
        // postpones the next due time.
        lastCheckTime = Calendar.getInstance().getTimeInMillis();

        HomeScreenLoader loader = HomeScreenLoaderFactory.createHomeScreenLoader(new HomeScreenLoadCallback(this, updateListener));
        loader.enqueue(homeScreen);
        loader.start();
    }

    /**
     * Example: with a cache duration of 60000 ms and a last check 45000 ms ago, this returns false
     * and the next update is 15000 ms away; at 60000 ms or more it returns true. A duration of
     * zero or less is always due.
     */
    public final boolean isUpdateDue() {
        long interval = homeScreen.getCacheDuration();
        long now = Calendar.getInstance().getTimeInMillis();
        long elapsed = now - lastCheckTime;
        boolean updateNow = (elapsed >= interval);
        String s = "... current time: " + Calendar.getInstance().getTime();
        s = "... refresh interval: " + TextHelper.formatTime(interval);
        s = "... time passed since last check: " + TextHelper.formatTime(elapsed);
        if (elapsed < interval) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MILLISECOND, (int) (interval - elapsed));
            s = "... next update: " + c.getTime();
        }
        s = "... update now: " + updateNow;
        return updateNow;
    }

    public interface HomeScreenUpdateListener {
        void onHomeScreenUpdated(HomeScreen homeScreen, boolean isChanged);

        void onUpdateFailed(fi.eldelin.fuugo.utils.Error error);
    }
}
