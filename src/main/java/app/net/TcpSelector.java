package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectSet;
import app.collections.ObjectCollection;
import app.core.Signal;
import app.operation.Outcome;
import app.operation.QueuedRunner;
import app.operation.RunnableList;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.StandardShutdown;
import app.operation.SyncTSComponent;

import java.io.IOException;

/**
 * A non-blocking TCP IO multiplexer.
 */
public final class TcpSelector extends StandardShutdown implements Runnable
{
    boolean closing;
    private static final CodedReason FATAL_PROBLEM = ShutdownReasons.forCodeWithText(40107, "Fatal problem with TcpSelector");
    final TcpSocketFactory settings;
    final PlatformSocketProvider connectionFactory;
    final QueuedRunner baseSelector;

    private BaseChannel selectorWaker;
    /**
     * Fired at the end of every run() pass, after readyQueue has been cleared.
     */
    final Signal completionSignal = new Signal((byte) 0);
    final TimedWaiter lock = TimedWaiter.forObject("" + this + " select");
    private BaseChannel pendingWaker;
    final ObjectSet activeHandlers = new ObjectSet();
    boolean running = false;
    RunnableList pendingTasks;
    SelectThread watchdog;
    StatusListener dispatcher;
    ObjectCollection readyQueue;

    /**
     * Constructs a <code>TcpSelector</code>.
     *
     * @param settings   The settings providing the socket factory.
     * @param parent      The parent component.
     */
    public TcpSelector(final TcpSocketFactory settings, final SyncTSComponent parent) {
        super(parent);
        this.closing = false;
        this.settings = settings;
        this.connectionFactory = settings.socketFactory;
        this.baseSelector = new QueuedRunner(parent);
        this.addEssential(this.baseSelector);
        this.addRunnable(this.completionSignal);
        this.watchdog = new SelectThread(this);

        if (addPreventor((Object) this)) {
            this.watchdog.start();
        }
    }

    static BaseChannel getWaker(final TcpSelector selector) {
        return selector.selectorWaker;
    }

    static void setWaker(final TcpSelector selector, final BaseChannel waker) {
        selector.selectorWaker = waker;
    }

    static void deliverTo(final TcpSelector selector, final Object o) {
        selector.deliver(o);
    }

    /** Hands a task to the selector thread, as enqueue does. */
    private void deliver(final Object o) {
        enqueue(this, (Runnable) o);
    }

    static boolean shutdownWith(final TcpSelector selector, final CodedReason reason) {
        return selector.shutdownWithReason(reason);
    }

    /**
     * The select thread has ended: it no longer holds back the finish of the selector.
     */
    static void threadEnded(final TcpSelector selector) {
        selector.removePreventor(selector);
    }

    static void triggerSignal(final TcpSelector selector) {
        selector.signalWaker();
    }

    static CodedReason getFailureStatus() {
        return FATAL_PROBLEM;
    }

    /**
     * Shuts down the selector.
     */
    @Override
    public final void onEnd(final Outcome dh) {
        // Only a started selector goes through shutdown. The pending waker is flushed before
        // notifyEnd so a blocked select does not sleep through it.
        if (isStillRunning()) {
            this.statusCode = 10007;

            signalWaker();

            super.onEnd(dh);
        }
    }

    private void signalWaker() {
        final BaseChannel waker = this.pendingWaker;
        if (waker != null) {
            waker.duplicate();
        }
    }

    /**
     * Queues a task for execution by the selector thread. This wakes up the selector thread
     * if a waker is set, allowing it to immediately pick up the task queued.
     *
     * @param selector The selector to queue the task on.
     * @param r The Runnable to invoke once the selector thread is available.
     */
    static void enqueue(final TcpSelector selector, final Runnable r) {
        // The task list is created lazily and the waker is flushed while still holding the lock.
        // This waker is selectorWaker, a separate field from pendingWaker, which signalWaker uses.
        synchronized (selector.lock) {
            if (selector.pendingTasks == null) {
                selector.pendingTasks = new RunnableList();
            }
            selector.pendingTasks.addRunnable(r);

            if (selector.selectorWaker != null) {
                selector.selectorWaker.duplicate();
            }
        }
    }

    /**
     * Opens a TCP connection to a network address.
     *
     * @param address         The address to connect to.
     * @param preferAdditional Passed on to the socket factory.
     * @return a TcpChannel connected to the given address.
     * @throws IOException if a communication error occurs.
     */
    public final ListeningSocket openConnection(final Endpoint address, final boolean preferAdditional) throws IOException {
        return new ListeningSocket(this, this.connectionFactory.connect(address, preferAdditional));
    }

    public final TcpChannel openStreamTo() throws IOException {
        return new TcpChannel(this, this.connectionFactory.createDefault(), false);
    }

    public final TcpChannel openStreamTo(final boolean useTls, final Endpoint address) throws IOException {
        return new TcpChannel(this, this.connectionFactory.createFor(useTls, address), false);
    }

    static void setPendingWaker(final TcpSelector selector, final BaseChannel waker) {
        selector.pendingWaker = waker;
    }

    @Override
    public final void run() {
        // Precondition: readyQueue must be set before run() is called. The dispatcher learns the
        // batch size before any handler is processed.
        if (this.dispatcher != null) {
            this.dispatcher.onStatus(this.readyQueue.size());
        }

        this.running = true;
        final ElementIterator iterator = this.readyQueue.iterator();

        // The loop stops early once shutdown begins. Handlers not yet reached are dropped with the
        // queue below.
        while (iterator.hasNext() && !this.isShutDown()) {
            final AbstractHandler handler = (AbstractHandler) iterator.next();
            final PendingConnection connection = (PendingConnection) handler.getAttachment();
            connection.setReadyOps(handler.getState());
            connection.dispatchReady();
        }

        this.running = false;
        // Cleared so that each pass needs a freshly supplied queue.
        this.readyQueue = null;
        this.completionSignal.signal();
    }

    @Override
    protected final Object transformReason(final int n, final Object attachment) {
        // The stop reason is stored first, so every connection below receives it through
        // getOrCreateStopReason.
        synchronized (this.lock) {
            this.setFinalStatus(n, attachment);

            final BaseChannel waker = this.pendingWaker;
            if (waker != null) {
                waker.duplicate();
            }

            // The loop works on a fixed array copy of the handler set. Each connection is ended,
            // marked with -1 instead of a handler state, and released.
            final Object[] array = this.activeHandlers.toArray();

            for (int i = 0; i < array.length; ++i) {
                final PendingConnection connection = (PendingConnection) array[i];
                connection.onEnd(this.getOrCreateStopReason());
                connection.setReadyOps(-1);
                connection.dispatchReady();
            }
        }
        return super.transformReason(n, attachment);
    }

    @Override
    public final String toString() {
        return "TCP selector for " + this.context;
    }
}
