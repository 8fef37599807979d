/*
 * Base for items that a Balancer queues and retries. The fields hold the owning queue, attempts
 * against a limit, state flags and a deadline. markDone reports completion to the queue. recycle
 * returns the item to a fresh state, but only once no attempt is outstanding and the item is not
 * queued.
 */
package app.net;

import app.collections.Hasher;
import app.core.Appender;
import app.core.StrBuilder;
import app.core.Transformer;

public abstract class QueueItem extends LayoutNode implements Transformer {
    static final Hasher EMPTY_HANDLER = new QueueItemHasher();
    public DefaultImpl callback;
    Balancer queue;
    int index;
    short attempts;
    short limit;
    boolean queued;
    boolean retained;
    boolean timedOut;
    boolean done;
    boolean pending;
    int deadline;

    public QueueItem() {
        this.callback = null;
        this.deadline = Integer.MAX_VALUE;
    }

    static void initStatic() {
    }

    @Override
    public final Appender transform(Appender appender) {
        // Renders as name (attempts[,q][,timeout][,done]), for example "Item (2,q,done)".
        appender.appendStringOrNull(this.getName());
        appender.appendStringOrNull(" (").appendInt(this.attempts);
        if (this.queued) {
            appender.appendStringOrNull(",q");
        }
        if (this.timedOut) {
            appender.appendStringOrNull(",timeout");
        }
        if (this.done) {
            appender.appendStringOrNull(",done");
        }
        appender.appendStringOrNull(")");
        return appender;
    }

    final LayoutNode findByOwner(BalancerConnection connection) {
        // Walks the link chain starting with this node and returns the first node whose gateway is
        // connection, or null if none matches.
        LayoutNode entry = this;
        if (this.gateway != connection) {
            entry = this.link;
            while (entry != null) {
                if (entry.gateway == connection) {
                    return entry;
                }
                entry = entry.link;
            }
            return null;
        }
        return entry;
    }

    @Override
    final QueueItem asItem() {
        return this;
    }

    protected abstract int getPriority();

    /**
     * Idempotent; an item with no queue is only flagged done. With attempts outstanding, the queue
     * is marked for rebalancing and a check is scheduled. recycle then does nothing until attempts
     * is zero and the item is unqueued.
     */
    public final void markDone() {
        if (!this.done) {
            this.done = true;
            if (this.queue != null) {
                if (this.attempts != 0) {
                    this.queue.rebalanceNeeded = true;
                    this.queue.scheduleCheck();
                }
                this.queue.releaseReady(this);
                this.recycle();
            }
        }
    }

    public boolean isExpired() {
        return false;
    }

    protected void onRecycle() {
    }

    public String getName() {
        return "Item";
    }

    final boolean isRetryable() {
        // Integer division: limit 5 allows attempts 0 to 2, and limit 0 allows only attempt 0.
        return this.queue != null && !this.done && !this.queued && this.attempts < this.limit / 2 + 1;
    }

    final void recycle() {
        // index, attempts, limit and callback are kept, and deadline goes back to its constructor
        // value.
        if (this.attempts == 0 && !this.queued) {
            if (this.queue != null) {
                this.queue.queueRetired(this);
            }
            this.queue = null;
            this.pending = false;
            this.timedOut = false;
            this.retained = false;
            this.done = false;
            this.deadline = Integer.MAX_VALUE;
            this.onRecycle();
        }
    }

    @Override
    public final String toString() {
        return this.transform(new StrBuilder(32)).toString();
    }
}
