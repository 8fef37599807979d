package app.net;

import app.core.DataReader;

/**
 * Adds bandwidth shaping.
 * <p/>
 * WARNING: This implementation only accounts for writes, reads are not shaped at all.
 */
public final class ShapedStream extends DelegatingChannel implements ShapedConnection {

    private final Counter lowLevelStream;
    private final BandwidthRater counter;
    private NamespacedContext lowWater = null;
    private FlowListener highWater = null;
    private long offset;

    // Window bookkeeping
    private boolean finished;
    private int buffered;
    private long lastTime;

    private boolean suspended = false;
    private final Runnable resumeTask = new FlushTask(this);

    private WriteHandler writeHandler;

    static boolean isSuspended(ShapedStream shaped) {
        return shaped.suspended;
    }

    static void clearSuspended(ShapedStream shaped) {
        shaped.suspended = false;
    }

    static WriteHandler getWriteHandler(ShapedStream shaped) {
        return shaped.writeHandler;
    }

    /**
     * Create shaped stream
     */
    ShapedStream(Channel inner, FieldBinder loadShapeInstruction) {
        super(inner);
        // The shaping counter is created against this stream.
        lowLevelStream = loadShapeInstruction.create(this);
        lastTime = inner.getContext().currentMillis();
        buffered = 0;
        counter = new BandwidthRater(getContext());
        // The resume task is registered as write listener on the inner channel, wrapped for this
        // context.
        inner.addRunnable(getContext().wrapRunnable(resumeTask));
    }

    /**
     * Reserves up to quantity bytes as determined by current shaping. Returns 0 if nothing may be transferred.
     */
    private int reserveBytes(int quantity) {
        updateWindow();

        // Allowance is the window limit minus bytes already counted. For example, with a limit of
        // 1000 and 400 buffered, up to 600 may be sent.
        int available = (lowLevelStream.nextIndex(finished) - buffered);
        if (available > 0) {
            quantity = Math.min(quantity, available);
        } else {
            // we are finished for new transfers until the windows heals (i.e.
            // resumeTask runs)
            int delay;
            // Suspends only once. The write handler is detached from the inner channel, and
            // resumeTask is scheduled after buffered / remaining - 200, for example 3000 / 10 -
            // 200 = 100. remaining must be nonzero.
            if (!suspended) {
                suspended = true;
                if (writeHandler != null) {
                    inner.clearWriteHandler(writeHandler);
                }
                delay = buffered / lowLevelStream.remaining() - 200;
                getContext().scheduleDelayed(delay, resumeTask);
            }
            quantity = 0;
        }

        return quantity;
    }

    /**
     * Notification after everytime data is actually transferred.
     */
    private void consumeBytes(int quantity) {
        if (quantity != 0) {
            if (lowWater != null) {
                highWater.onBytesAcked(offset += quantity);
            }

            buffered += quantity;

            // When buffered reaches the limit exactly, the window is marked finished and buffered
            // grows by capacity.
            if ((buffered == lowLevelStream.nextIndex(finished)) && !finished) {
                if (finished) {
                    Assert.assertThat(false,
                            "prirono.socket3.util.shaped.ShapedStream.java(ShapedStream.java:227)");
                }
                finished = true;
                buffered += lowLevelStream.capacity();
            }

            counter.recordBytes(quantity);
        }
    }

    private void resetWindow() {
        Assert.assertThat(finished,
                "prirono.socket3.util.shaped.ShapedStream.java(ShapedStream.java:219)");
        finished = false;
        buffered = 0;
    }

    /**
     * Bring the window up to speed.
     */
    private void updateWindow() {
        // buffered drains by remaining for each elapsed time unit, up to position units. For
        // example, 50 elapsed with remaining 10 drains 500. Past position it resets fully.
        long now = getContext().currentMillis();
        if (now != lastTime) {
            if (finished) {
                if (now <= lastTime + lowLevelStream.position()) {
                    int quantity = (int) (now - lastTime);
                    buffered -= (quantity) * lowLevelStream.remaining();
                    // A finished window reopens only once draining takes buffered below zero.
                    if (buffered < 0) {
                        resetWindow();
                    }
                } else {
                    resetWindow();
                }
            } else if (buffered != 0) {
                if (now <= lastTime + lowLevelStream.position()) {
                    int quantity = (int) (now - lastTime);
                    buffered -= quantity * lowLevelStream.remaining();
                    if (buffered < 0) {
                        buffered = 0;
                    }
                } else {
                    buffered = 0;
                }
            }
            lastTime = now;
        }

    }

    /**
     * write according to bandwidth constraints
     */
    public final int writeWithLimit(DataReader buf, int quantity) {
        quantity = (Math.min(buf.available(), quantity));
        // Nothing is written while shut down, suspended or with a non-positive quantity.
        if (isShutDown() || (quantity <= 0) || suspended) {
            return 0;
        }
        quantity = reserveBytes(quantity);
        quantity = inner.writeWithLimit(buf, quantity);
        // consume
        consumeBytes(quantity);
        return quantity;
    }

    /**
     * write according to bandwidth constraints
     */
    public final int writeBytes(byte[] data, int off, int quantity) {
        if (isShutDown() || (quantity <= 0) || suspended) {
            return 0;
        }
        quantity = reserveBytes(quantity);
        quantity = inner.writeBytes(data, off, quantity);
        // consume
        consumeBytes(quantity);
        return quantity;
    }

    public final void stop() {
        // Must run on the context thread. It leaves the finished state by removing the capacity
        // bonus, never dropping below zero.
        getContext().ensureThread();

        updateWindow();

        if (finished) {
            buffered = Math.max(0, buffered - lowLevelStream.capacity());
            finished = false;
        }
    }

    public final void setWriteHandler(WriteHandler responseListener) {
        if (isShutDown()) {
            return;
        }

        // The handler is stored while suspended but passed to the inner channel only when not
        // suspended.
        writeHandler = responseListener;
        if (!suspended) {
            inner.setWriteHandler(responseListener);
        }
    }

    public final void clearWriteHandler(WriteHandler handler) {
        writeHandler = null;
        if (!suspended) {
            inner.clearWriteHandler(handler);
        }
    }

    public final void reset() {
        getContext().ensureThread();

        if (!isShutDown()) {
            // Runs the resume task directly, and only while connected.
            resumeTask.run();
        }
    }
    // Object

    public final String toString() {
        return inner + " (Shaped)";
    }
}
