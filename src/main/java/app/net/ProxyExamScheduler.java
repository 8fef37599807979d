/*
 * Schedules proxy examinations with backoff. Two recentWindows sets, each paired with a rate
 * limiter, hold what currently calls for an examination. examineNext picks the first non-empty set
 * and schedules examineTask at baseTime plus that limiter's start time. When both sets are empty,
 * it drops any pending examination and runs pollTask again after POLL_INTERVAL. The constructor
 * starts the settings listener, subscribes startTask to the connector's pending sets and runs the
 * first poll.
 */
package app.net;

import app.collections.Multiset;
import app.core.Clock;
import app.core.DurationFormat;
import app.core.ExpSequence;
import app.core.ListenerList;
import app.core.StringFormatUtils;
import app.core.Tasks;
import app.operation.ManagedChild;
import app.operation.Operation;
import app.operation.ShutdownNotifier;
import app.operation.SubmittedTask;
import app.operation.SyncTSComponent;

public final class ProxyExamScheduler extends Operation {
    public final ListenerList buffer = new ListenerList((byte) 0);
    public Stamp status = Stamp.NONE;
    private final Multiset stats = new Multiset();
    private ProxyExaminer connector;
    private ProxyConfig proxyAddress = null;
    private final Runnable pollTask = new BackoffResetTask(this);
    private final Runnable examineTask = new ProxyExamTask(this);
    private final Runnable retryTask = new ProxyChecker(this);
    private final Runnable startTask = new RetryTask(this);
    /**
     * Reference time for the examinations scheduled by examineNext; set through setBaseTime.
     */
    private long baseTime;
    /**
     * recentWindows[i] goes with rateLimiters[i], and lower indexes are checked first.
     */
    private Multiset[] recentWindows;
    private Clock[] rateLimiters;

    ProxyExamScheduler(SyncTSComponent timeline, ProxyExaminer connector, SettingsProvider settingsProvider) {
        super(timeline);
        this.connector = connector;
        this.proxyAddress = connector.currentState().proxy;
        timeline.wrapCancellable(new DeferredUpdateTask(this));
        ConnectionListener listener = settingsProvider.getConfig();
        runOrAddHook(Tasks.watch((SubmittedTask) listener));
        listener.start();
        runOrAddHook(this.connector.pendingSets.subscribe(timeline.wrapCancellable(startTask)));
        this.recentWindows = new Multiset[2];
        for (int i = 0; i < 2; ++i) {
            this.recentWindows[i] = new Multiset();
        }
        this.rateLimiters = new Clock[2];
        // Index 0 gets the faster backoff and index 1 the slower one, both built by
        // ExpSequence.create from the given figures.
        this.rateLimiters[0] = ExpSequence.create(5000, 60000, 20);
        this.rateLimiters[1] = ExpSequence.create(120000, 600000, 6);
        // The first poll runs inside the constructor, after the fields it may use are set.
        this.pollTask.run();
    }

    /** How long examinations must stay unneeded before the backoffs are reset: the slower limiter's longest step. */
    private static final long POLL_INTERVAL = 600000L;

    /** Everything is set up by the constructor, which also runs the first poll. */
    @Override
    protected final void onOperationStart() {
    }

    static void setBaseTime(ProxyExamScheduler pe4, long val) {
        pe4.baseTime = val;
    }

    static void setProxyAddress(ProxyExamScheduler pe4, ProxyConfig val) {
        pe4.proxyAddress = val;
    }

    static boolean registerTask(ProxyExamScheduler pe4, Runnable task) {
        return pe4.context.cancelTask(task);
    }

    static Multiset[] getRecentWindows(ProxyExamScheduler pe4) {
        return pe4.recentWindows;
    }

    static void deregisterTask(ProxyExamScheduler pe4, Runnable task) {
        pe4.postNow(task);
    }

    static Clock[] getRateLimiters(ProxyExamScheduler pe4) {
        return pe4.rateLimiters;
    }

    /**
     * Example: if window 0 is empty, window 1 is not, and rateLimiters[1].getStartTime() returns
     * 120000, the poll is cancelled and the examination is scheduled at baseTime + 120000. Window
     * 0 wins when both sets are non-empty.
     */
    static void examineNext(ProxyExamScheduler pe4) {
        for (int i = 0; i < pe4.recentWindows.length; i++) {
            if (!pe4.recentWindows[i].isEmpty()) {
                pe4.removeAndCancel(pe4.pollTask);
                long examineStart = pe4.baseTime + pe4.rateLimiters[i].getStartTime();
                Log.logWithLevel(new StringBuilder().append("Will make a proxy examination in time ").append(DurationFormat.formatShort(examineStart - pe4.context.currentMillis())).append(" due to ").append(StringFormatUtils.formatValue(pe4.recentWindows[i].elements())).toString(), 15, "pxy.back");
                pe4.scheduleAt(examineStart, 0, pe4.examineTask);
                return;
            }
        }
        // cancelTask returning true means an examination was still scheduled; only then is it
        // logged and removed. The poll is rescheduled either way.
        if (pe4.context.cancelTask(pe4.examineTask)) {
            Log.logWithLevel("We have success now; so we will no longer make proxy examinations", 15, "pxy.back");
            pe4.removeAndCancel(pe4.examineTask);
        }
        pe4.scheduleDelayed(POLL_INTERVAL, pe4.pollTask);
    }

    static void scheduleInOneSecond(ProxyExamScheduler pe4, Runnable runnable) {
        pe4.scheduleDelayed(1000L, runnable);
    }

    static ProxyExaminer getConnector(ProxyExamScheduler pe4) {
        return pe4.connector;
    }

    /**
     * Opens a connection through the connector with a fresh id from nextId and makes it a checked
     * child.
     */
    static void scheduleNextCheck(ProxyExamScheduler pe4) {
        pe4.addCheckedChild(pe4.connector.openConnection(pe4.context, pe4.connector.nextId()));
    }

    static Runnable getExamTask(ProxyExamScheduler pe4) {
        return pe4.examineTask;
    }

    static ProxyConfig getProxyAddress(ProxyExamScheduler pe4) {
        return pe4.proxyAddress;
    }

    static Multiset getStats(ProxyExamScheduler pe4) {
        return pe4.stats;
    }

    static Runnable getRetryTask(ProxyExamScheduler pe4) {
        return pe4.retryTask;
    }

    /**
     * Posts a ReceiverUpdateTask for listener and url to the main thread. Returns a
     * ShutdownNotifier on sock whose hook runs a cancellable ProxyCheckTask for the same pair.
     */
    public final ManagedChild openStream(SyncTSComponent sock, int url, String listener) {
        context.scheduleMT(new ReceiverUpdateTask(this, listener, url));
        ShutdownNotifier notifier = new ShutdownNotifier(sock);
        notifier.runOrAddHook(context.wrapCancellable(new ProxyCheckTask(this, listener, url)));
        return notifier;
    }
}
