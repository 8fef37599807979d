/*
 * Sits between a channel and a consumer: bytes are read from the socket into a local buffer, and
 * an HttpMessageReader parses headers and body from that buffer. The socket only ever holds
 * innerReadHandler. The consumer's handler is kept in readHandler and called from ReadPump through
 * invokeReadHandler, which checks readRequested to see whether the call did anything. eof,
 * headersDone and state decide when the pump keeps calling the handler, and extractSocket can hand
 * the raw channel on with any buffered bytes.
 */
package app.operation;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.net.Assert;
import app.net.Channel;
import app.net.ChannelSink;
import app.net.ElementResolver;
import app.net.HttpHeader;
import app.net.HttpMessageReader;
import app.net.HttpResponse;
import app.net.Log;
import app.net.NullChannel;
import app.net.Stoppable;
import app.net.Transport;

/**
 * Reads HTTP headers and then the body from a socket through a local buffer. state 0 allows
 * readHeader, state 1 allows body reads through read, and state 2 is set at end of stream or on
 * extraction and allows neither.
 */
public final class HttpHeaderReader extends SchedulingShutdown implements ElementResolver
{
    /**
     * Used both when the socket is handed over and when extraction is refused in the middle of a
     * chunked body.
     */
    private static final CodedReason socketExtracted =
        ShutdownReasons.forCodeWithText
            (40036, "Socket was extracted"); //$NON-NLS-1$

    private int state = 0;
    private final Channel socket;
    private final OctoBuffer buffer = new OctoBuffer();
    private final Runnable readRunnable;
    private final HttpMessageReader reader;
    /**
     * Set whenever buffered bytes may be waiting for the handler: after each socket read, after
     * pushBack, and after a parse that leaves the buffer non-empty. ReadPump treats it like eof
     * when deciding whether to call the handler.
     */
    private boolean headersDone;
    private final Stoppable innerReadHandler;
    private boolean eof;
    public boolean closed;
    private Stoppable readHandler;
    /**
     * Cleared just before the handler is called and set by read, readHeader and clearReadHandler,
     * so invokeReadHandler can detect a handler that did nothing.
     */
    private boolean readRequested;
    private final CancelableRunnable pump;

    public HttpHeaderReader(Channel socket) {
        this(socket, true, 65536); }

    public HttpHeaderReader(Channel socket, boolean isRequest, int remaining)
    {
        super(socket.getContext());
        this.eof = false;
        this.readHandler = null;
        this.headersDone = false;
        this.innerReadHandler = new ShutdownCheck(this);
        this.readRequested = false;
        this.pump = new ReadPump(this, this);
        // Added to the socket's runnables here and removed again in extractSocket.
        this.readRunnable = new SocketCloseTask(this);
        
        if (remaining <= 0) {
            Assert.assertLogged(false, "example.syncexec2.operations.OperationReadHttpHeaders.java(OperationReadHttpHeaders.java:71)"); } //$NON-NLS-1$
        
        addChild(socket);
        this.socket = socket;
        socket.addRunnable(this.readRunnable);
        this.reader = new HttpMessageReader(buffer, isRequest, remaining);
        // The hook is registered last, once the socket and reader are both set.
        runOrAddHook(new AwaitRead(this));
    }

    static Runnable buildError(HttpHeaderReader op, ShutdownReason task, String tag) {
        return op.taskNamed(task, tag); }

    static boolean isEof(HttpHeaderReader op) {
        return op.eof; }

    static Channel getSocket(HttpHeaderReader op) {
        return op.socket; }

    static boolean isHeadersDone(HttpHeaderReader op) {
        return op.headersDone; }

    static int readBytes(HttpHeaderReader op)
    {
        // Reads at most 32 KiB (32,768 bytes) per call. A result of -1 marks end of stream, so the
        // socket's inner handler is removed and eof is set.
        int i = op.socket.read(op.buffer, 32*1024);
        if (i == -1)
        {
            op.socket.clearReadHandler(op.innerReadHandler);
            op.eof = true;
        }
        return i;
    }

    static void markHeadersDone(HttpHeaderReader op) {
        op.headersDone = true; }

    static CancelableRunnable getPump(HttpHeaderReader op) {
        return op.pump; }

    static Stoppable getReadHandler(HttpHeaderReader op) {
        return op.readHandler; }

    static boolean hasEnded(HttpHeaderReader op) {
        return op.eof || op.headersDone; }

    /**
     * Returns true whenever a handler was present, which makes ReadPump loop again. A handler that
     * neither read nor replaced itself during stop() is unset and the socket handler is removed,
     * so the pump cannot keep calling it without progress.
     */
    static boolean invokeReadHandler(HttpHeaderReader op)
    {
        boolean hasHandler = false;
        if (op.readHandler != null)
        {
            Stoppable h = op.readHandler;
            op.readRequested = false;
            h.stop();
            if (!op.readRequested && h == op.readHandler)
            {
                Log.logWithLevel
                    ((Object) ("Read handler "+h+" did not justify invocation for "+op+ //$NON-NLS-1$ //$NON-NLS-2$
                        " and will be unset"), 5, "OpRdHdrs"); //$NON-NLS-1$ //$NON-NLS-2$
                op.readHandler = null;
                op.socket.clearReadHandler(op.innerReadHandler);
            }
            hasHandler = true;
        }
        return hasHandler;
    }

    static Stoppable getInnerHandler(HttpHeaderReader op) {
        return op.innerReadHandler; }

    @Override
    public final boolean isReading() {
        return readHandler != null; }

    @Override
    public final int read(OctoBuffer data) {
        return read(data, 100000);  }

    @Override
    public final int read(OctoBuffer data, int maxLength)
    {
        int copied = 0;
        if (state != 1) {
            copied = -1; }
        else if (maxLength >= 0)
        {
            readRequested = true;
            int n;
            try {
                n = reader.readBody(data, maxLength); }
            catch (ChainedException e) {
                shutdownWithCode(40104);
                return copied; }
            if (n > 0) {
                copied = n; }
            else if (n < 0)
            {
                headersDone = !(buffer.isEmpty());
                state = 0;
                copied = -1;
            }
            else
            {
                headersDone = false;
                if (eof)
                {
                    state = 2;
                    if (socket.isShutDown()) {
                        this.context.scheduleDirect(taskNamed(socket, "socket")); } //$NON-NLS-1$
                    else if (!(buffer.isEmpty())) {
                        this.context.scheduleDirect(statusTask(40103)); }
                    if (this.reader.getState() == 1) {
                        copied = -1; }
                }
            }
        }
        return copied;
        
    }

    /**
     * Returns null outside state 0 or while the header is incomplete; at eof an incomplete header
     * moves to state 2 with the same scheduling as read. A complete header moves to state 1 only
     * when the reader expects a body; otherwise the state stays 0.
     */
    public final HttpHeader readHeader(boolean headersOnly)
    {
        HttpHeader result = null;
        if (state != 0)
            return result;
        
        readRequested = true;
        try {
            result = reader.readHeaders(headersOnly); }
        catch (ChainedException e)
        {
            Log.logWithLevel
                ((Object) ("Shutting down "+this+" due to bad header syntax: "+ //$NON-NLS-1$ //$NON-NLS-2$
                    e.getMessage()), 15, "OpRdHdrs"); //$NON-NLS-1$
            shutdownWithCode(40104);
            return null;
        }
        
        if (result == null)
        {
            headersDone = false;
            if (eof)
            {
                state = 2;
                if (socket.isShutDown()) {
                    this.context.scheduleDirect(taskNamed(socket, "socket")); } //$NON-NLS-1$
                else if (!(buffer.isEmpty())) {
                    this.context.scheduleDirect(statusTask(40103)); }
            }
        }
        else
        {
            if (reader.getState() != 0)
                state = 1;
            headersDone = !(buffer.isEmpty());
        }
        return result;
    }

    public final void onHeaderParsed(HttpHeader headers)
    {
        // Starts a message from a header parsed elsewhere. State 1 is entered only if the reader
        // accepts the header and expects a body.
        if (this.reader.startMessage(headers)
            && reader.getState() != 0) {
            state = 1; }
    }

    @Override
    public final void setReadHandler(Stoppable handler)
    {
        if (!isShutDown())
        {
            if (readHandler != null && readHandler != handler) {
                Log.logWithLevel
                    ((Object) (readHandler+" already interested in reading "+this+ //$NON-NLS-1$
                        ". Discards in favor of "+handler), 5, "OpRdHdrs"); } //$NON-NLS-1$
            // A previous handler is replaced, with a log entry if it differs. The pump is
            // scheduled so bytes already buffered reach the new handler without waiting for socket
            // activity.
            readHandler = handler;
            socket.setReadHandler(innerReadHandler);
            pump.schedule();
        }
    }

    public final void pushBack(DataReader readBuffer)
    {
        // An empty reader changes nothing; otherwise its bytes go into the local buffer and the
        // pump is scheduled to deliver them.
        if (!(readBuffer.isEmpty()))
        {
            buffer.writeFrom(readBuffer);
            headersDone = true;
            pump.schedule();
        }
    }

    @Override
    public final Channel extractSocket(OctoBuffer leadIn)
    {
        Channel c;
        // After shutdown, a NullChannel carrying this operation's reason is returned instead of
        // the socket.
        if (isShutDown()) {
            c = new NullChannel(context, ShutdownReasons.reasonOf(this)); }
        else
        {
            if (leadIn != null)
            {
                // a chunked body that is only partly read cannot be handed over
                check:
                {
                    // In the body state with reader state 3, two readBody probes of up to 100
                    // bytes each decide the outcome. If either probe reports the end of the body,
                    // extraction goes on; otherwise the operation shuts down and returns a
                    // NullChannel with 40104.
                    if (this.state == 1 && reader.getState() == 3)
                    {
                        try
                        {
                            if (reader.readBody(new OctoBuffer(), 100) < 0 ||
                                reader.readBody(new OctoBuffer(), 100) < 0) {
                                break check; }
                            Log.logWithLevel
                                ((Object) ("Cannot extract socket from "+this+ //$NON-NLS-1$
                                    " because we're in the middle of a chunked message"), //$NON-NLS-1$
                                5, "OpRdHdrs"); //$NON-NLS-1$
                        }
                        catch (ChainedException e) {
                            Log.logWithSource
                                (e, "While trying to extract socket", 0x0c, "OpRdHdrs"); } //$NON-NLS-1$ //$NON-NLS-2$ 
                        shutdownWithReason(socketExtracted);
                        return new NullChannel
                            (context, ShutdownReasons.forCodeWithText
                                (40104, "Cannot extract socket during chunked read")); //$NON-NLS-1$
                    }
                }
                
                // Bytes already buffered are moved into leadIn; with a null leadIn they are not
                // copied.
                leadIn.writeFrom((DataReader) buffer);
            }
            // State 2 and the removed handlers stop this object from reading further. The socket
            // is detached through attachAndUnregister before the shutdown with socketExtracted.
            state = 2;
            socket.clearReadHandler(innerReadHandler);
            socket.removeRunnable(readRunnable);
            attachAndUnregister(socket);
            shutdownWithReason(socketExtracted);
            c = socket;
        }
        return c;
        
    }

    public final Object readObject(int timeout) {
        return socket.handleControl(timeout, null); }

    @Override
    public final void clearReadHandler(Stoppable handler)
    {
        // A null handler, the current handler, or the absence of a current handler clears the
        // handler. Setting readRequested stops invokeReadHandler from also logging and unsetting
        // it. Any other handler is only logged.
        if (handler == null
            || this.readHandler == handler
            || this.readHandler == null)
        {
            readRequested = true;
            readHandler = null;
            if (socket.isReading()) {
                socket.clearReadHandler(innerReadHandler); }
        }
        else
            Log.logWithLevel
                ((Object) ("Attempt to unset read handler "+handler+ //$NON-NLS-1$
                    ", but current handler is "+this.readHandler), 5, "OpRdHdrs"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public final int getState() {
        return state; }

    /**
     * Skips responses whose formatPragmas value is 199 or less, but only while the state stays 0;
     * a header followed by a body is returned at once, whatever its value. For example, a bodiless
     * header with value 150 is logged and skipped, and a following 200 is returned.
     */
    public final HttpHeader readResponse()
    {
        for (;;)
        {
            HttpHeader result = readHeader(false);
            if (state != 0) {
                return result; }
            if (result instanceof HttpResponse)
            {
                HttpResponse psr = (HttpResponse) result;
                if (psr.formatPragmas() > 199) {
                    return result; }
                Log.logWithLevel
                    ((Object) ("Ignoring "+psr.contentLengthLine()+" from "+socket), //$NON-NLS-1$ //$NON-NLS-2$
                    15, "OpRdHdrs"); //$NON-NLS-1$
                continue;
            }
            return result;
        }
    }

    public final ChannelSink asSocket() {
        return socket; }

    public final Transport getRemoteAddress() {
        return socket.getRemoteEnd(); }

    public final Transport getLocalAddress() {
        return socket.getLocalEnd(); }

    @Override
    public final String toString() {
        return "OperationReadHttpHeaders ( "+ //$NON-NLS-1$
            socket.getRemoteEnd()+" -> "+socket.getLocalEnd()+ //$NON-NLS-1$
            " )"; } //$NON-NLS-1$
}
