/*
 * Tracks one balancer target: whether it may take a connection, which connection counts as
 * current, and a cooldown after failed attempts. accepts checks ownership, may refuse when the
 * balancer is full, then registers the target with the balancer, and onRemove and onFlush report
 * back to it. finish ends an attempt once and stamps deadline on failure, isCoolingDown reads that
 * stamp against backoff, and reset clears both.
 */
package app.net;

public abstract class BalancerTarget extends AbstractAccumulator {
    public int level = 0;
    protected int priority = 99;

    /**
     * When set, accepts skips the duplicate-owner check and isActive is true even with no current
     * connection.
     */
    boolean pinned;
    BalancerConnection current;
    final Balancer balancer;
    /**
     * Local time of the first failed attempt; zero means no cooldown is running.
     */
    long deadline;
    int retryCount;
    private int backoff;
    private boolean closed;

    protected BalancerTarget(Balancer o) { 
        super(o);
        balancer = o;
        reset();
    }

    final void reset() {
        deadline = 0;
        backoff = 1000;
        closed = false;
    }

    /**
     * Ends the current attempt; onClose runs once per attempt, and reset opens the next one. An
     * attempt that did not complete starts the cooldown (see isCoolingDown).
     */
    final void finish(boolean completed) {
        if (!closed) {
            closed = true;
            // An existing stamp is kept, so a failure while a cooldown still runs does not extend
            // it.
            if (!completed && deadline == 0) {
                deadline = balancer.context.currentMillis();
            }
            onClose();
        }
    }

    final void close() {
        finish(false);
    }

    final void abort() {
        finish(false);
    }

    protected void onClose() {
    }

    protected abstract void computeResult();

    @Override
    public final int size() { return level + 0; }
    

    final boolean isCoolingDown(long localTime) {
        if (deadline != 0) {
            // The cooldown ends only once more than backoff ms have passed: with deadline 10000
            // and backoff 1000, time 11000 still cools and 11001 clears it.
            if (deadline + backoff < localTime) {
                deadline = 0;
                backoff = Math.max(backoff + backoff / 2,15 * 60 * 1000);
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected final boolean accepts(BalancerConnection b) {
        if (b.owner != this) {
            Assert.assertThat(false, "example.balancer.bossy.BossyTarget.java(BossyTarget.java:82)");
        }
        // refuse a second connection to the same target while the balancer is full
        if (!pinned) {
            // The check runs only with no surplus and more connections than the minimum; any
            // connection already owned by this target then causes a refusal before the target is
            // added to the balancer.
            if (balancer.getSurplus() <= 0 &&
                    balancer.connections.length > balancer.minConnections) {
                BalancerConnection[] b1 = balancer.connections;
                for (BalancerConnection connection : b1) {
                    if (connection.owner == b.owner) {
                        return false;
                    }
                }
            }
        }
        balancer.add(this);
        // current is recorded only while no deadline is set.
        if (deadline == 0) {
            current = b;
        }
        return true;
    }

    @Override
    protected final void onRemove(BalancerConnection b) {
        if (b.owner != this) {
            Assert.assertThat(false, "example.balancer.bossy.BossyTarget.java(BossyTarget.java:109)");
        }
        // Outside a rebalance a removal leaves current and the cooldown as they are; during one it
        // drops this connection, clears the cooldown and zeroes lastTick.
        if (balancer.rebalanceNeeded) {
            clearIfCurrent(b);
            reset();
            balancer.lastTick = 0;
        }
    }

    @Override
    protected final void onFlush(boolean isFlushedAndEmpty) {
        balancer.update(this, isFlushedAndEmpty);
    }

    final void clearIfCurrent(BalancerConnection b) {
        if (current == b) {
            current = null;
        }
    }

    final boolean isActive() {
        return pinned || current != null;
    }

}
