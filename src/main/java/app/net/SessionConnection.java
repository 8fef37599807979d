/*
 * Runs one proxy lookup for a host and collects the endpoints it yields. onStart counts one
 * pending lookup and creates the lookup through the factory with ProxyExamineTask as its action.
 * It then attaches the lookup as a checked child with a 60 second timeout and starts it. Found
 * endpoints wait in queue2 and are replayed to each callback registered later, while the callbacks
 * themselves stay in listeners to hear of new endpoints. ResolveResultTask updates this state
 * through the static accessors and finishes the session when pendingLookups drops to zero.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.operation.Operation;
import app.operation.SchedulingShutdown;
import app.operation.ShutdownReason;
import app.operation.SyncTSComponent;

/**
 * Resolves a host to multiple IP addresess from which connections can be made.
 */

public final class SessionConnection extends SchedulingShutdown implements Dispatcher {
    private final RingDeque listeners;
    private final ObjectSet queue2;
    private final Runnable timeoutAction;
    private final ProxyLookupFactory factory;
    private final String host;
    private final DnsResolver observer;
    private ProxyLookup lookup;
    private int attempts;
    private boolean finished;
    /**
     * Raised once per started lookup. ResolveResultTask lowers it and finishes the session on
     * zero.
     */
    private int pendingLookups;


    /**
     * Creates a name connection list instance.
     * @param p             connection parameters
     * @param connFactory   connection creation factory
     * @param host          host to resolve
     * @param listener      receives ok or fail notification
     */
    SessionConnection(SyncTSComponent p, ProxyLookupFactory connFactory, String host, DnsResolver listener) {
        super(p);
        this.listeners = new RingDeque();
        this.queue2 = new ObjectSet();
        this.timeoutAction = new ProxyExamineTask(this);
        this.factory = connFactory;
        this.host = host;
        this.observer = listener;
        this.addRunnable(new SessionConnectionShutdownLogger(this));
    }

    static ProxyLookup getLookup(SessionConnection connection) {
        return connection.lookup;
    }

    static void setPendingLookups(SessionConnection connection, int pendingLookups) {
        connection.pendingLookups = pendingLookups;
    }

    static boolean finishWith(SessionConnection connection, ShutdownReason reason) {
        return connection.takeOverFrom(reason);
    }

    static int getAttempts(SessionConnection connection) {
        return connection.attempts;
    }

    static void setAttempts(SessionConnection connection, int attempts) {
        connection.attempts = attempts;
    }

    static String getHost(SessionConnection connection) {
        return connection.host;
    }

    static DnsResolver getObserver(SessionConnection connection) {
        return connection.observer;
    }

    static int getPendingLookups(SessionConnection connection) {
        return connection.pendingLookups;
    }

    static ObjectSet getQueue(SessionConnection connection) {
        return connection.queue2;
    }

    static RingDeque getListeners(SessionConnection connection) {
        return connection.listeners;
    }

    /**
     * Gates the resolve log line in ResolveResultTask on ProxyExamination's debug mode.
     */
    static boolean isSupported() {
        return ProxyExamination.isDebugMode();
    }

    static boolean isFinished(SessionConnection connection) {
        return connection.finished;
    }

    static void markFinished(SessionConnection connection) {
        connection.finished = true;
    }

    static boolean abort(SessionConnection connection) {
        return connection.shutdownWithCode(40001);
    }

    @Override
    protected final void onStart() {
        ++this.pendingLookups;
        // The counter is raised before the lookup is created and started, to pair with the later
        // decrement.
        this.lookup = this.factory.create(this.context, this.host, this.timeoutAction);
        this.addCheckedChild((Operation) this.lookup);
        this.lookup.scheduleTimeout(60000);
        this.lookup.start();
    }

    @Override
    public final String getName() {
        return this.host;
    }

    /** Runs the task when the lookup has finished. */
    @Override
    public final boolean register(Runnable task) {
        return addRunnable(task);
    }

    @Override
    public final void register(Callback item) {
        // Replays the endpoints gathered before this callback arrived, then stores the callback so
        // that later endpoints reach it too.
        ElementIterator it = this.queue2.removableIterator();

        while (it.hasNext()) {
            item.accept(it.next());
        }

        this.listeners.add(item);
    }
}
