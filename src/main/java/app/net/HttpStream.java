/*
 * Builds a two-way body from two HttpStreamConnector ends. The constructor creates a server read
 * channel and a server write channel, adds each as a child and starts it, then runs or hooks a
 * context-wrapped ReadLoopTask. Setting or clearing the read handler resumes or pauses the
 * receiver's body, a flush marks the sender finished, and interest changes reschedule the loop
 * task. sendFin and receiveFin detach the matching child and call its onBegin. Static helpers give
 * package code the channels, the budget and the window.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.SyncTSComponent;

/**
 * Stream that pairs a read channel on input with a write channel on output. read delegates to the
 * receiver's read, and writeWithLimit to the sender.
 */
public final class HttpStream extends AbstractHttpBody {
    private final CancelableRunnable keepAliveTimer;
    private final HttpStreamConnector inputStream;
    private final HttpStreamConnector outputStream;
    /**
     * Window size from construction; it also sizes the ProtocolFrames budget.
     */
    private int windowSize;
    private ProtocolFrames budget;
    private final HttpServerReadChannel receiver;
    private final HttpServerWriteChannel sender;

    public HttpStream(SyncTSComponent component, HttpStreamConnector input, HttpStreamConnector output, SocketSystem system, HttpAddress address, DataReader reader, int window, int budgetSize) {
        super(component);
        // Built with this stream as both arguments; onInterestChanged reschedules it.
        this.keepAliveTimer = new ReadLoopTask(this, this);
        this.inputStream = input;
        this.outputStream = output;
        this.windowSize = window;
        this.budget = new ProtocolFrames(window, budgetSize);
        this.receiver = new HttpServerReadChannel(this, component, system, address, reader);
        addChild(this.receiver);
        this.receiver.start();
        this.sender = new HttpServerWriteChannel(this, component, system, address);
        addChild(this.sender);
        this.sender.start();
        // Called last, when both channels are already assigned and started, so the task finds
        // neither field unset.
        runOrAddHook(getContext().wrapRunnable(this.keepAliveTimer));
    }

    static HttpServerReadChannel receiverOf(HttpStream stream) {
        return stream.receiver;
    }

    static HttpServerWriteChannel senderOf(HttpStream stream) {
        return stream.sender;
    }

    static ProtocolFrames budgetOf(HttpStream stream) {
        return stream.budget;
    }

    static int windowOf(HttpStream stream) {
        return stream.windowSize;
    }

    static void sendFin(HttpStream stream) {
        Log.logWithLevel("Fin successfully sent to " + stream.outputStream, 20, "httpstream");
        // The sender is detached from this stream's children before its onBegin runs; receiveFin
        // does the same for the receiver.
        stream.detachChild(stream.sender);
        stream.sender.onBegin();
    }

    static void receiveFin(HttpStream stream) {
        Log.logWithLevel("Fin received from " + stream.outputStream, 20, "httpstream");
        stream.detachChild(stream.receiver);
        stream.receiver.onBegin();
    }

    @Override
    public final int read(OctoBuffer buffer, int count) {
        return this.receiver.read(buffer, count);
    }

    @Override
    public final int writeWithLimit(DataReader reader, int count) {
        return this.sender.writeChunk(reader, count);
    }

    @Override
    public final Object handleControl(int key, Object value) {
        // No control key is handled, so every query yields null.
        return null;
    }

    @Override
    public final void setReadHandler(Stoppable handler) {
        super.setReadHandler(handler);
        this.receiver.resumeBody();
    }

    @Override
    public final void clearReadHandler(Stoppable handler) {
        super.clearReadHandler(handler);
        this.receiver.pauseBody();
    }

    @Override
    protected final void onFlush() {
        this.sender.markFinished();
    }

    /**
     * The delegate is the output stream, while getLocalEnd returns the input stream.
     */
    @Override
    public final Transport getRemoteEnd() {
        return this.outputStream;
    }

    @Override
    public final int available() {
        // Always reports 32768, whatever the receiver holds.
        return 32768;
    }

    @Override
    protected final void onInterestChanged() {
        this.keepAliveTimer.schedule();
    }

    @Override
    public final Transport getLocalEnd() {
        return this.inputStream;
    }

    @Override
    public final String toString() {
        return "HTTP stream socket " + this.inputStream + " <-> " + this.outputStream;
    }
}
