package app.net;

import app.operation.ImmediateShutdown;
import app.operation.SyncTSComponent;

/**
 * Holds at most one read handler and one write handler. Setting a different one replaces the old
 * one and logs the replacement.
 */
public class InterestSocket extends ImmediateShutdown {

    // WriteHandler
    public WriteHandler writeHandler = null;
    public boolean writeJustified;
    public boolean readJustified;
    // ReadHandler
    public Stoppable readHandler = null;

    public InterestSocket(SyncTSComponent parentScheduler) {
        super(parentScheduler);
    }

    /**
     * Returns whether a read handler is set.
     */
    public final boolean isReading() {
        return readHandler != null;
    }

    /**
     * Declares current interest for reading.
     */
    public void setReadHandler(Stoppable readHandler) {
        // Ignored after shutdown, so no handler can be installed on a closed socket.
        if (!isShutDown()) {
            if ((this.readHandler != null) && (this.readHandler != readHandler)) {
                Log.logWithLevel((this.readHandler + " already interested in reading " + this + ". Discards in favor of " + readHandler),
                        5, "OSK1");
            }
            this.readHandler = readHandler;
            onInterestChanged();
        }
    }

    public void setWriteHandler(WriteHandler writeHandler) {
        // Same rule as setReadHandler: ignored after shutdown, and a different handler replaces
        // the current one.
        if (!isShutDown()) {
            if ((this.writeHandler != null) && (this.writeHandler != writeHandler)) {
                Log.logWithLevel((this.writeHandler + " already interested in writing " + this + ". Discards in favor of " + writeHandler),
                        5, "OSK1");
            }
            this.writeHandler = writeHandler;
            onInterestChanged();
        }
    }

    /**
     * Called after a read or write handler has been set.
     */
    protected void onInterestChanged() {
    }

    public final boolean clearInterests(String event) {
        // Returns false when no handler is set. Otherwise it logs the event and drops both
        // handlers.
        boolean x = (this.readHandler != null) || (this.writeHandler != null);
        if (!x) {
            return false;
        }
        Log.logWithLevel(("Attempt " + event + " on socket with live interests: " +
                this.readHandler + " for reading; " + this.writeHandler + " for writing"),
                5, "OSK1");
        this.readHandler = null;
        this.writeHandler = null;
        return true;
    }

    /**
     * Notifies interested handlers that data events have occurred. Handlers that do not justify the invocation are unset.
     *
     * @return true if a handler was invoked.
     */
    public final boolean dispatchReady(boolean read, boolean write) {
        // Returns false after shutdown. Otherwise it returns true when the write handler ran, else
        // whether the read handler ran.
        boolean dispatched = true;
        boolean readDispatched = false;

        if (this.isShutDown()) {
            return false;
        }

        if (read && (this.readHandler != null)) {
            readDispatched = true;
            final Stoppable rh = this.readHandler;
            // The flag is reset before each call. The handler sets it, or calls clearReadHandler,
            // to stay registered.
            readJustified = false;
            rh.stop();
            // rendezvous with socket
            if (!readJustified && (rh == this.readHandler)) {
                Log.logWithLevel(("Read handler " + rh +
                        " did not justify invocation for " + this + " and will be unset"),
                        5, "OSK1");
                this.readHandler = null;
            }
        }

        if (write && (this.writeHandler != null)) {
            final WriteHandler wh = this.writeHandler;
            writeJustified = false;
            wh.onWritable();
            // rendezvous with socket
            if (!writeJustified && (wh == this.writeHandler)) {
                Log.logWithLevel(("Write handler " + wh +
                        " did not justify invocation for " + this + " and will be unset"),
                        5,
                        "OSK1");
                this.writeHandler = null;
            }
        } else {
            dispatched = readDispatched;
        }

        return dispatched;
    }

    protected Object transformReason(int reason, Object info) {
        // Shutdown drops both handlers before base handling.
        this.readHandler = null;
        this.writeHandler = null;
        return super.transformReason(reason, info);
    }

    public void clearReadHandler(Stoppable handler) {
        // A null argument clears unconditionally. A handler that is not the current one is refused
        // with a log entry.
        if ((handler != null) && (readHandler != handler) && (readHandler != null)) {
            Log.logWithLevel(("Attempt to unset read handler " + handler + ", but current handler is " + readHandler),
                    5, "OSK1");
            return;
        }

        // Marks the read as justified, so clearing during dispatch is not logged as unjustified.
        readJustified = true;

        readHandler = null;
    }

    public void clearWriteHandler(WriteHandler handler) {
        if ((handler != null) && (writeHandler != handler) && (writeHandler != null)) {
            Log.logWithLevel(("Attempt to unset write handler " + handler + ", but current handler is " + writeHandler),
                    5, "OSK1");
            return;
        }

        // Marks the write as justified, for the same reason as clearReadHandler.
        writeJustified = true;

        writeHandler = null;
    }
}
