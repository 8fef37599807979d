/*
 * Caps the bytes read from a source handle at a limit and shuts itself down once the limit is
 * reached or the source ends. A negative limit means no cap; then clearing the read handler only
 * sets readPaused and keeps the source listener attached. The source is watched through a single
 * PollingTask instance, which setReadHandler attaches and which is detached when reading stops on
 * a bounded stream or when the stream finishes. Package-level static accessors expose the private
 * state to helper tasks.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ManagedShutdown;
import app.operation.SyncTSComponent;

public final class LengthBoundStream extends ManagedShutdown implements
        ChannelHandle {
    private ChannelHandle source;
    /**
     * Negative means unbounded; otherwise read never returns more than limit minus bytesRead in
     * total.
     */
    private long limit;
    private long bytesRead;
    /**
     * Only changed while limit is negative; bounded streams detach the listener instead.
     */
    private boolean readPaused;
    /**
     * One listener object, so every attach and detach on the source passes the same instance.
     */
    private final Stoppable defaultHandler;
    private Stoppable readHandler;

    public LengthBoundStream(final SyncTSComponent component,
            final ChannelHandle source, final long size) {
        super(component);
        this.readPaused = false;
        this.defaultHandler = new PollingTask(this);
        this.readHandler = null;
        this.source = source;
        this.limit = size;
        this.addCheckedChild(source);
        this.runOrAddHook(new ReadHandlerResetTask(this));
    }

    static Stoppable readHandlerOf(final LengthBoundStream stream) {
        return stream.readHandler;
    }

    static void detach(final LengthBoundStream stream,
            final ChannelHandle source, final Stoppable handler) {
        stream.detachListener(source, handler);
    }

    static boolean isReadPaused(final LengthBoundStream stream) {
        return stream.readPaused;
    }

    static void resumeReading(final LengthBoundStream stream) {
        stream.readPaused = false;
    }

    static ChannelHandle sourceOf(final LengthBoundStream stream) {
        return stream.source;
    }

    /**
     * Uses code 40001, the same code read uses when a stream ends normally.
     */
    static boolean finishStream(final LengthBoundStream stream) {
        return stream.shutdownWithCode(40001);
    }

    static void resetReadHandler(final LengthBoundStream stream) {
        stream.readHandler = null;
    }

    @Override
    public final boolean isReading() {
        return this.readHandler != null;
    }

    @Override
    public final void setReadHandler(final Stoppable handler) {
        if (this.isShutDown()) {
            return;
        }
        // A different existing handler is replaced anyway; the conflict is only logged.
        if (this.readHandler != null && this.readHandler != handler) {
            Log.logWithLevel(this.readHandler
                    + " already interested in reading " + this
                    + ". Discards in favor of " + handler, 5, "httpstream");
        }
        this.readHandler = handler;
        // On an unbounded stream, setting a handler resumes reading after a pause.
        if (this.limit < 0L) {
            this.readPaused = false;
        }
        this.attachListener(this.source, this.defaultHandler);
    }

    @Override
    public final void clearReadHandler(final Stoppable handler) {
        // A mismatched non-null handler is logged and ignored; null clears any handler.
        if (handler != null && this.readHandler != handler
                && this.readHandler != null) {
            Log.logWithLevel(("Attempt to unset read handler "
                    + handler) + ", but current handler is " + this.readHandler,
                    5, "httpstream");
            return;
        }
        this.readHandler = null;
        // Unbounded: only mark paused and keep listening. Bounded: detach the listener if the
        // source is reading.
        if (this.limit < 0L) {
            this.readPaused = true;
        } else if (this.source.isReading()) {
            this.detachListener(this.source, this.defaultHandler);
        }
    }

    @Override
    public final int read(final OctoBuffer buf) {
        return this.read(buf, 100000);
    }

    @Override
    public final int read(final OctoBuffer buf, final int count) {
        if (this.isShutDown()) {
            return -1;
        }
        int max = count;
        if (this.limit >= 0L) {
            // Remaining allowance: with limit 500, bytesRead 480 and count 100, max is 20; once
            // bytesRead equals limit, max is 0 and the source is not touched.
            max = (int) Math.min(this.limit - this.bytesRead, count);
        }
        if (max <= 0) {
            return 0;
        }
        final int n = this.source.read(buf, max);
        // The source ending returns 0, not -1; -1 comes only from later calls after shutdown. A
        // bounded stream ending early closes with 40103, an unbounded one finishes with 40001.
        if (n < 0) {
            if (this.limit >= 0L) {
                this.shutdownWithCode(40103);
            } else {
                this.shutdownWithCode(40001);
                this.detachListener(this.source, this.defaultHandler);
            }
            return 0;
        } else {
            this.bytesRead += n;
            // Hitting the limit exactly finishes with 40001 and detaches, yet the bytes of this
            // read are still returned.
            if (this.bytesRead == this.limit) {
                this.shutdownWithCode(40001);
                this.detachListener(this.source, this.defaultHandler);
            }
        }
        return n;
    }
}
