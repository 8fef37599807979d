/*
 * Mini program guide for the curtain. updateItem receives a LiveContainer, and the MediaItemLoader
 * loads it. onItemLoaded turns the loaded programs into a list with a separator before each new
 * day, binds it to a ProgramAdapter, marks the current program and posts a Handler callback for
 * the start of the next program. When the list runs out, or the user scrolls to its end,
 * requestUpdate loads the following day; the updating flag makes that result keep the scroll
 * position. start registers with the loader and stop undoes all of this. Both need onFinishInflate
 * to have created the adapter and scroll listener.
 */
package fi.eldelin.fuugo.library.ui.curtain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory;
import fi.eldelin.fuugo.library.injection.MediaItemLoaderFactory;
import fi.eldelin.fuugo.library.ui.LoadMoreScrollListener;
import fi.eldelin.fuugo.library.ui.adapters.ProgramAdapter;
import fi.eldelin.fuugo.library.ui.epg.EpgHelper;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.loader.MediaItemLoader;
import fi.eldelin.fuugo.template.api.mediaitem.LiveContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;
import fi.eldelin.fuugo.utils.TextHelper;
import fi.eldelin.fuugo.videofrontend.Video;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Smaller version of the main EPG.
 */

public class MiniEpgView extends FrameLayout implements CurtainItem, MediaItemLoadListener {

    /**
     * Program listview.
     */
    private ListView listView;

    /**
     * Custom list adapter.
     */
    ProgramAdapter adapter;

    /**
     * Created in onFinishInflate; it shows the load-more indicator and is switched off once the
     * day window has been loaded.
     */
    private LoadMoreScrollListener scrollListener;

    /**
     * Shared by every instance; in the code shown it is only handed to the adapter and never
     * changed.
     */
    private static final Vector emptyList = new Vector();

    // Main EPG container and database
    private LiveContainer liveContainer;
    /**
     * One loader per view. This view registers on it in start and unregisters in stop, so load
     * results reach onItemLoaded only between those calls.
     */
    private MediaItemLoader loader;

    // List of all loaded containers, allows for proper cleanup
    private Vector loadedContainers;

    // Needed for running delayed events
    private Handler handler;

    // Return listener
    CurtainEventListener eventListener;

    // Keeps track of when the miniEPG is actually visible
    private boolean started;

    /**
     * Set when requestUpdate starts a load, so the next onItemLoaded hides the load-more indicator
     * and keeps the current scroll position.
     */
    private boolean updating;

    /**
     * The no-argument Handler is bound to the looper of the creating thread, which is where
     * delayed program advances later run.
     */
    public MiniEpgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loader = MediaItemLoaderFactory.createMediaItemLoader();
        this.loadedContainers = new Vector();
        this.handler = new Handler();
        this.started = false;
        this.updating = false;
    }

    /**
     * Posts a callback for the start time of the program after index, skipping one entry when that
     * entry is a day separator. Example: for index 3 with a separator at 4, item 5 is scheduled;
     * if it starts 90000 ms from now, the callback runs after 90000 ms. When index is the last
     * entry, the next day is requested instead.
     */
    void scheduleNextProgram(int index, Vector items) {
        // An empty schedule, such as a container without programs, has nothing to schedule.
        if (items.size() <= 0) {
            return;
        }

        if (index < (items.size() - 1)) {
            // More programs to display
            MediaItem nextItem = (MediaItem) items.get(index + 1);
            if (nextItem instanceof MediaItemFactory.DaySeparator) {
                nextItem = (MediaItem) items.get(index + 2);
            }

            if (nextItem instanceof ProgramItem) {
                ProgramItem nextProgram = (ProgramItem) nextItem;

                Calendar calendar = Calendar.getInstance();

                long now = calendar.getTimeInMillis();
                calendar.setTime(nextProgram.getStartTime());

                // The delay is the next program's start time minus the current time, both in epoch
                // milliseconds.
                long delay = calendar.getTimeInMillis() - now;


                String message2 = "... starts in: " + delay + " ms (" + TextHelper.formatTime(delay) + ")";

                // Cancel the previous call and set the next one
                handler.removeCallbacksAndMessages(null);
                // ProgramAdvanceRunnable gets this view, the next program, the current index and
                // the list, and runs after delay on this Handler's thread.
                handler.postDelayed(new ProgramAdvanceRunnable(this, nextProgram, index, items), delay);
            }
        } else {
            // No more programs to display, update the EPG to get more
            scrollListener.setLoading(true);
            // The load indicator is set first; requestUpdate then fetches the day after the
            // container's end time.
            MiniEpgView.this.requestUpdate();
        }
    }

    // Package-level entry point to scheduleNextProgram for helper classes.
    static void scheduleNext(MiniEpgView view, int index, Vector items) {
        view.scheduleNextProgram(index, items);
    }

    /**
     * The adapter and the click listener get the same list, so a clicked position matches the row
     * shown; always rebind the two together.
     */
    private void bindItems(Vector items) {
        this.adapter.setItems(items);
        this.listView.setOnItemClickListener(new MiniEpgItemClickListener(this, items));
    }

    /**
     * Marks the current program in the adapter, optionally scrolls to it, then schedules the next
     * advance from its position; an index of -1 leaves the adapter's current program unchanged.
     */
    private void displayItems(Vector items, boolean scrollToCurrent) {
        int indexCurrent = EpgHelper.indexOfCurrentProgram(items);

        if (indexCurrent != -1) {
            MediaItem mediaItem = (MediaItem) items.get(indexCurrent);
            this.adapter.setCurrentProgram((ProgramItem) mediaItem);
        }

        if (scrollToCurrent) {
            this.listView.setSelection(indexCurrent);
        }

        scheduleNextProgram(indexCurrent, items);
    }

    /**
     * Copies a container's ProgramItems in order and inserts a DaySeparator whenever the day of
     * year of the start time changes; other children are dropped, and a non-container gives an
     * empty list. Example: programs starting on day 100, day 101 and day 101 give separator,
     * program, separator, program, program.
     */
    private static Vector buildScheduleItems(MediaItem item) {
        Vector scheduleItems;

        if (item instanceof MediaContainer) {
            MediaContainer container = (MediaContainer) item;
            Vector mediaItems = container.getItems();

            // Programs with a separator before each new day
            scheduleItems = new Vector();
            Calendar day = Calendar.getInstance();
            // -1 matches no day of year, so the first program gets a separator.
            int lastDay = -1;

            for (Object mediaItem1 : mediaItems) {
                MediaItem mediaItem = (MediaItem) mediaItem1;
                if (mediaItem instanceof ProgramItem) {
                    ProgramItem sourceItem = (ProgramItem) mediaItem;
                    day.setTime(sourceItem.getStartTime());
                    int currentDay = day.get(Calendar.DAY_OF_YEAR);

                    if (lastDay != currentDay) {
                        String date = TextHelper.formatUsDate(day);

                        String message = "... adding: " + date;

                        scheduleItems.add(new MediaItemFactory.DaySeparator(date));
                        lastDay = currentDay;
                    }

                    scheduleItems.add(sourceItem);
                }
            }
        } else {
            scheduleItems = new Vector();
        }

        return scheduleItems;
    }

    /**
     * Compares the days from now to the container's end time with attribute 14 minus one. It
     * returns false only when the two are equal, and callers then disable load-more. Example:
     * attribute "7" with an end time 6 days ahead gives false. Integer.parseInt throws
     * NumberFormatException if the attribute is null or not a number.
     */
    private boolean isBeyondDayWindow() {
        int maxDays = Integer.parseInt(liveContainer.getAttribute(14));
        int daysAfterNow = TextHelper.daysBetween(Calendar.getInstance().getTime(),
                liveContainer.getEndTime());

        return daysAfterNow != (maxDays - 1);
    }

    /**
     * Cancels every pending load. If the loader accepts the container, it then shows a toast and
     * loads with the next start date as the tag; otherwise nothing else happens.
     */
    final void requestUpdate() {
        // Cancel pending loads before requesting the next day.
        loader.cancelAll();

        if (loader.accepts(liveContainer)) {
            // Display an updating message.
            Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.updating), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Set before the load starts, so the result is handled as an update rather than a
            // first load.
            updating = true;

            Calendar endOfDay = Calendar.getInstance();

            boolean isEpgPageAvailable;

            Date lastDay = liveContainer.getEndTime();

            // A null end time means no day has been loaded, so loading starts from the current
            // date without the one-day step.
            if (lastDay == null) {
                isEpgPageAvailable = false;
                lastDay = new Date();
            } else {
                isEpgPageAvailable = true;
            }

            endOfDay.setTime(lastDay);

            // Continue from the day after the last loaded day
            if (isEpgPageAvailable) {
                // Example: an end time on day 120 requests day 121.
                endOfDay.add(Calendar.DAY_OF_YEAR, 1);
            }

            loader.loadWithTag(liveContainer, endOfDay.getTime());
        }
    }

    /**
     * Must follow onFinishInflate, which creates the adapter; registering here lets loads started
     * in updateItem reach onItemLoaded.
     */
    @Override
    public final void start() {
        this.started = true;
        this.loader.addListener(this);
        this.adapter.startLoading();
    }

    /**
     * Rebuilds the whole schedule from the loaded container each time. An update load clears the
     * load-more indicator and keeps the scroll position, while any other load scrolls to the
     * current program.
     */
    @Override
    public final void onItemLoaded(MediaItemLoadListener listener, MediaItem item, boolean cached) {

        Vector items = buildScheduleItems(item);

        if (this.updating) {
            // Hide the load-more indicator
            this.updating = false;
            this.scrollListener.setLoading(false);

            // Rebind without scrolling to the current program
            bindItems(items);
            displayItems(items, false);
        } else {
            bindItems(items);
            displayItems(items, true);
        }

        // Stop loading more once the last day of the window has been loaded
        if (!isBeyondDayWindow()) {
            // Once the window's last day is in, reaching the list end no longer requests more
            // days.
            this.scrollListener.disableLoadMore();
        }
    }

    /**
     * Records each new LiveContainer so stop can reset it, then makes it current. Loading happens
     * only while started: a container from a previous day goes through requestUpdate, otherwise
     * the list is emptied and the loader fetches the container. Other items only produce a message
     * string.
     */
    @Override
    public final void updateItem(MediaItem item) {
        if (item instanceof LiveContainer) {
            if (!this.loadedContainers.contains(item)) {
                this.loadedContainers.add(item);
            }

            liveContainer = (LiveContainer) item;

            if (this.started) {
                // Marks the container for a fresh load on every update while started.
                liveContainer.setNeedsLoading(true);

                if (EpgHelper.isFromPreviousDay(item)) {
                    requestUpdate();
                } else {
                    if (liveContainer.needsLoading()) {
                        // Show an empty list while loading
                        this.adapter.setItems(emptyList);


                        // Loads only if the loader accepts this container; otherwise the empty
                        // list stays shown.
                        if (liveContainer.needsLoading() && this.loader.accepts(liveContainer)) {
                            this.loader.load(liveContainer);
                        }
                    } else {
                        Vector liveContainerItems = buildScheduleItems(item);
                        bindItems(liveContainerItems);
                        displayItems(liveContainerItems, true);

                        // Disable the "fetch more" indicator if this
                        // MediaItem does not have anything upcoming to fetch
                        if (!isBeyondDayWindow()) {
                            this.scrollListener.disableLoadMore();
                        }
                    }
                }
            }
        } else {
            String message = "updateIfStarted() - ERROR - LiveContainer expected, got: " + item;
        }
    }

    @Override
    public final void setVideo(Video video) {
    }

    /**
     * Clears needs-loading on each recorded container and forgets them and the current one. It
     * then stops the adapter, cancels loads, unregisters from the loader and removes any scheduled
     * program advance. Afterwards updateItem only records containers until start runs again.
     */
    @Override
    public final void stop() {
        this.started = false;

        for (Object loadedContainer : this.loadedContainers) {
            MediaItem item = (MediaItem) loadedContainer;
            item.setNeedsLoading(false);
        }

        this.loadedContainers.clear();
        this.liveContainer = null;
        this.adapter.stopLoading();
        this.loader.cancelAll();
        this.loader.removeListener(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean isCollapsible() {
        return true;
    }

    @Override
    public final boolean hasLegacyLayout() {
        return false;
    }

    /**
     * Creates the adapter, scroll listener and touch listener that start, updateItem and
     * scheduleNextProgram use, so none of those may run before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Get the ListView object
        this.listView = (ListView) this.findViewById(R.id.epg_list);

        // Custom adapter
        this.adapter = new ProgramAdapter(this.getContext());
        this.adapter.enableRefresh();
        this.listView.setAdapter(adapter);

        // The ListView shows this view whenever the adapter has no rows, for example while
        // emptyList is bound.
        this.listView.setEmptyView(this.findViewById(R.id.epg_empty_view));

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getContext());

        // The fade-in is chosen once at inflation, so a changed preference only affects views
        // inflated later.
        if (settings.getBoolean("use_eye_candy", true)) {
            // Set listView to fade in
            LayoutAnimationController controller =
                    new LayoutAnimationController(AnimationUtils.loadAnimation(this.listView.getContext(), R.anim.fade_in));
            this.listView.setLayoutAnimation(controller);
        }

        // Reaching the end of the list calls back through MiniEpgLoadMoreListener, which holds
        // this view.
        this.scrollListener = new LoadMoreScrollListener(this.listView,
                new MiniEpgLoadMoreListener(this));
        this.listView.setOnScrollListener(this.scrollListener);

        this.listView.setOnTouchListener(new MiniEpgTouchListener(this));
    }

    /**
     * The field is package-visible, so other classes in this package can read it.
     */
    @Override
    public void setCurtainEventListener(CurtainEventListener listener) {
        this.eventListener = listener;
    }
}
