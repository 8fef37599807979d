/*
 * TLS layer over an inner Channel, using an SslCore to unwrap incoming network data and wrap
 * outgoing application data. Reads go through writeBuffer, which serves leftover decrypted bytes
 * from appBuffer first and otherwise unwraps fresh data, parking any excess beyond the requested
 * amount in appBuffer. writeMessage encrypts only when the engine has no pending output, and flush
 * starts the outbound close once. Interest and state changes go through the ConnectionStateUpdater
 * returned by target, and helper classes reach private state through the static accessors.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.ShutdownIOException;
import app.operation.ShutdownReason;
import app.operation.SyncTSComponent;

import java.io.IOException;

import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public final class SslStreamChannel extends DelegatingBase {
    final ConnectionStateUpdater engineState;
    private final CancelableRunnable callbacks;
    private final Channel inner;
    /**
     * Decrypted bytes already unwrapped but not yet handed to a reader; served before any new
     * unwrap.
     */
    private final OctoBuffer appBuffer;
    private boolean inputClosed;
    private boolean closed;
    private boolean outputClosed;
    /**
     * Running count of decrypted bytes handed to readers.
     */
    private long bytesTransferred;
    private String description;
    final SslCore engine;
    private final WriteHandler readCallback;

    @Override
    protected final InterestHandler target() {
        return this.engineState;
    }

    /**
     * Used when moving onto a new inner channel: appBuffer, engine and the close flags come from
     * other, so both channels refer to the same buffer and engine objects, while the helper
     * objects are new. Unlike the public constructor, it calls updateState after attaching.
     */
    private SslStreamChannel(SslStreamChannel other, Channel c) {
        super(c.getContext());
        this.engineState = new ConnectionStateUpdater(this);
        this.callbacks = new SslCloseTask(this, this);
        this.description = "";
        this.readCallback = new SslCloseHandler(this);
        this.inner = c;
        this.appBuffer = other.appBuffer;
        this.inputClosed = other.inputClosed;
        this.closed = other.closed;
        this.outputClosed = other.outputClosed;
        this.bytesTransferred = other.bytesTransferred;
        this.description = other.description;
        this.engine = other.engine;
        addChildAndRun(c);
        this.engineState.updateState();
    }

    SslStreamChannel(SocketSystem system, Channel c, SslCore sslCore) {
        super(system.settings);
        this.engineState = new ConnectionStateUpdater(this);
        this.callbacks = new SslCloseTask(this, this);
        this.description = "";
        this.readCallback = new SslCloseHandler(this);
        this.inner = c;
        this.engine = sslCore;
        this.appBuffer = new OctoBuffer();
        addChildAndRun(c);
    }

    // Accessors used by the helper classes of this channel.
    static WriteHandler getReadCallback(SslStreamChannel channel) {
        return channel.readCallback;
    }

    /**
     * Shuts this channel down with code 40102 and returns what shutdownWithCode reports.
     */
    static boolean closeOnReadError(SslStreamChannel channel) {
        return channel.shutdownWithCode(40102);
    }

    static Channel getInner(SslStreamChannel channel) {
        return channel.inner;
    }

    static boolean isClosed(SslStreamChannel channel) {
        return channel.closed;
    }

    static void markOutputClosed(SslStreamChannel channel) {
        channel.outputClosed = true;
    }

    static boolean isOutputClosed(SslStreamChannel channel) {
        return channel.outputClosed;
    }

    static OctoBuffer getAppBuffer(SslStreamChannel channel) {
        return channel.appBuffer;
    }

    static boolean isInputClosed(SslStreamChannel channel) {
        return channel.inputClosed;
    }

    static CancelableRunnable getCallbacks(SslStreamChannel channel) {
        return channel.callbacks;
    }

    @Override
    public final Object handleControl(int i, Object o) {
        return this.inner.handleControl(i, o);
    }

    /**
     * Within the same component the handler gets buffer and this channel at once; otherwise the
     * inner channel is moved with a ProxyStreamHandler wrapping the handler, this channel shuts
     * down with 40036 on success, and on failure it takes over the inner channel's shutdown reason
     * and returns false. Also false when already shut down.
     */
    @Override
    public final boolean tryAccept(SyncTSComponent component, OctoBuffer buffer, AcceptedChannelHandler handler) {
        boolean z = false;
        if (!isShutDown()) {
            this.engineState.checkNoInterests("moveComponent");
            if (component == this.context) {
                handler.onData(buffer, this);
                z = true;
            } else {
                ProxyStreamHandler proxyStreamHandler = new ProxyStreamHandler(this, handler);
                attachAndUnregister(this.inner);
                if (this.inner.tryAccept(component, buffer, proxyStreamHandler)) {
                    shutdownWithCode(40036);
                    z = true;
                } else {
                    takeOverFrom((ShutdownReason) this.inner);
                }
            }
        }
        return z;
    }

    /**
     * Read side: adds up to i decrypted bytes to buffer and returns the count, 0 when nothing is
     * ready yet, or -1 at end of input or while a wrap flush is pending.
     */
    @Override
    protected final int writeBuffer(OctoBuffer buffer, int i) throws ShutdownIOException, SSLException {
        if (isShutDown()) {
            throw new ShutdownIOException();
        }
        // A non-positive request is logged and answered with 0.
        if (i <= 0) {
            Log.logWithLevel("read(ob, " + i + ")", 138, "SSLStrCha");
            i = 0;
        } else {
            this.engineState.addFlags(4);
            int available = buffer.available();
            if (!this.appBuffer.isEmpty()) {
                // Serve data left over from an earlier unwrap first.
                buffer.writeFrom(this.appBuffer, i);
                if (this.appBuffer.isEmpty()) {
                    this.engineState.updateState();
                } else {
                    ConnectionStateUpdater.refresh(this.engineState);
                }
                // Counts what the copy actually added, which may be less than i.
                i = buffer.available() - available;
                this.bytesTransferred += (long) i;
            } else if (!this.engine.needsWrapFlush() && !this.inputClosed) {
                // When the state is not already reading and no network data can be fetched,
                // nothing is unwrapped on this call.
                if (!this.engineState.isReading() && !this.engine.readFromTransport(this.inner)) {
                    if (this.engine.needsWrapFlush()) {
                        i = -1;
                    } else {
                        i = 0;
                    }
                } else {
                    this.engine.unwrapNetData(buffer);
                    SSLEngineResult.Status status = this.engine.getLastResult().getStatus();
                    if (status == SSLEngineResult.Status.OK) {
                        int available2 = buffer.available() - available;
                        // Example: i = 100 and the unwrap yields 150 bytes; the last 50 are sliced
                        // off into appBuffer and dropped from buffer, and 100 is returned.
                        if (available2 > i) {
                            // Keep what exceeds the requested amount for the next read.
                            int i5 = available2 - i;
                            DataReader sub = buffer.slice(buffer.available() - i5, i5);
                            if (this.appBuffer.isEmpty()) {
                                this.appBuffer.writeFrom(sub);
                                this.engineState.updateState();
                            } else {
                                // Before appending to a non-empty appBuffer, getFlags() minus
                                // available() must be at least the excess size, or the assertion
                                // fires.
                                long flags = this.appBuffer.getFlags() - this.appBuffer.available();
                                if (flags < ((long) sub.available())) {
                                    Assert.assertThat(false, "prirono.socket3.stream.ssl.SSLStreamChannel.java(SSLStreamChannel.java:475)");
                                }
                                this.appBuffer.readInto(sub, sub.available());
                            }
                            buffer.dropFromEnd((long) i5);
                        } else {
                            i = available2;
                        }
                        this.engineState.updateState();
                        this.bytesTransferred += (long) i;
                    } else if (status == SSLEngineResult.Status.CLOSED) {
                        // Once closed, every later read reaches the final branch and returns -1.
                        this.inputClosed = true;
                        i = -1;
                    } else {
                        // Other statuses return 0 after refreshing the state.
                        this.engineState.updateState();
                        i = 0;
                    }
                }
            } else {
                i = -1;
            }
        }
        return i;
    }

    /**
     * Encrypts from data and returns how many bytes were consumed; 0 when shut down, when data is
     * empty, or while earlier output is still pending in the engine.
     */
    @Override
    protected final int writeMessage(DataReader data) throws IOException {
        int i = 0;
        if (!isShutDown()) {
            if (this.engine.isOutboundDone()) {
                throw new IOException("SSLStreamChannel.write(ob): outboundDone");
            }
            if (data.available() != 0 && this.engine.pendingOutBytes() == 0) {
                this.engineState.addFlags(8);
                int available = data.available();
                try {
                    this.engine.wrapAppData(data);
                } catch (SSLException e) {
                    // A wrap failure shuts the channel down with code 40104 before the exception
                    // is passed on.
                    shutdownWithCode(40104);
                    throw e;
                }
                this.engineState.updateState();
                i = available - data.available();
            }
        }
        return i;
    }

    /**
     * Starts the outbound close once, guarded by closed. With no read interest active the close
     * handler runs at once; otherwise it is set as the write handler.
     */
    @Override
    protected final void flush() {
        if (!this.closed) {
            this.closed = true;
            // checkNoInterests must return false here, or the assertion fires.
            if (this.engineState.checkNoInterests("close")) {
                Assert.assertThat(false, "prirono.socket3.stream.ssl.SSLStreamChannel.java(SSLStreamChannel.java:254)");
            }
            this.engine.closeOutbound();
            if (!this.engineState.readInterest) {
                this.readCallback.onWritable();
            } else {
                this.engineState.setWriteHandler(this.readCallback);
            }
        }
    }

    @Override
    public final Transport getRemoteEnd() {
        return this.inner.getRemoteEnd();
    }

    @Override
    public final boolean canKeepAlive() {
        return this.inner.canKeepAlive();
    }

    @Override
    public final int available() {
        // A fixed 30000, whatever is actually buffered.
        return 30000;
    }

    @Override
    public final Transport getLocalEnd() {
        return this.inner.getLocalEnd();
    }

    @Override
    protected final void onDestroy() {
        this.callbacks.cancel();
    }

    /**
     * Package-visible form of the copy constructor; the byte argument is not used.
     */
    SslStreamChannel(SslStreamChannel other, Channel c, byte marker) {
        this(other, c);
    }
}
