package app.net;

import app.core.ByteSource;
import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.ManagedShutdown;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

/**
 * Read channel of an HTTP 1.1 stream.
 */
public final class HttpServerReadChannel extends ManagedShutdown implements TransportHandler {
    /**
     * bytesRead and contentLength track only the request whose body is in activeBody.
     */
    final HttpStream connection;
    private final SocketSystem socketSystem;
    private final HttpAddress writeTarget;
    private final HttpResponse responseHeaders;
    private final DataReader fallbackResponse;
    private HttpRequest pendingRequest = null;
    private StreamHeaderReader parsedHeader;
    private ChannelHandle activeBody = null;
    private boolean bodyPending;
    private long bytesRead;
    private long contentLength;

    public HttpServerReadChannel(
            HttpStream connection,
            SyncTSComponent socketContext,
            SocketSystem socketSystem,
            HttpAddress address,
            DataReader header) {
        super(socketContext);
        this.connection = connection;
        this.socketSystem = socketSystem;
        // The write side uses the same path with "/write" appended, e.g. "/s" becomes "/s/write".
        this.writeTarget = new HttpAddress(address.owner,
                address.path + "/write", address.hostName, address.requirements);

        // One shared response (200, no-cache, empty body) answers every request this channel
        // handles.
        this.responseHeaders = new HttpResponse();
        responseHeaders.setStatusCode(200);
        responseHeaders.parsePragmas("HTTP/1.1");
        responseHeaders.setHeader(HeaderName.cacheControl, "no-cache");
        responseHeaders.setBody((ByteSource) DataReader.EMPTY);
        // A null header becomes EMPTY, so fallbackResponse is never null.
        this.fallbackResponse = header != null
                ? header
                : DataReader.EMPTY;
    }

    static StreamHeaderReader getHeaderReader(HttpServerReadChannel channel) {
        return channel.parsedHeader;
    }

    static void setContentLength(HttpServerReadChannel channel, long contentLength) {
        channel.contentLength = contentLength;
    }

    static void subscribeBody(HttpServerReadChannel channel, ChannelHandle handle, Stoppable listener) {
        channel.attachListener(handle, listener);
    }

    static void detachFrom(HttpServerReadChannel channel, TaskHost host) {
        channel.attachChild(host);
    }

    static boolean finishChannel(HttpServerReadChannel channel, ShutdownReason reason) {
        return channel.takeOverFrom(reason);
    }

    static boolean abortChannel(HttpServerReadChannel channel, CodedReason reason) {
        return channel.shutdownWithReason(reason);
    }

    static ChannelHandle getActiveBody(HttpServerReadChannel channel) {
        return channel.activeBody;
    }

    static void finishBody(HttpServerReadChannel channel) {
        channel.completeBody();
    }

    static void markBodyPending(HttpServerReadChannel channel) {
        channel.bodyPending = true;
    }

    static HttpStream getConnection(HttpServerReadChannel channel) {
        return channel.connection;
    }

    private final Runnable timeoutTask = new HttpIdleTimeout(this);

    @Override
    protected final void onStart() {
        addCheckedChild(writeTarget.open(
                socketSystem, this));
        // The idle timeout is 30000 ms. onEvent reschedules it for every incoming request.
        context.scheduleDelayed(30000L, timeoutTask);
        addRunnable(context.wrapRunnable(timeoutTask));
    }

    @Override
    public final int getCount() {
        // -1: the number of readable bytes is not known in advance.
        return -1;
    }

    /**
     * Fallback bytes are served before the stopped check. Once stopped, read returns -1. With no
     * active body it returns 0.
     */
    public final int read(OctoBuffer dest, int maxlen) {
        int copied = 0;
        if (maxlen > 0) {
            connection.readJustified = true;
        }
        if (!fallbackResponse.isEmpty()) {
            copied = dest.writeFrom(fallbackResponse, maxlen);
        } else if (isShutDown()) {
            copied = -1;
        } else if (activeBody != null) {
            final int actualCount = activeBody.read(dest, maxlen);
            // A negative count from the body ends it, but this call returns 0, not -1.
            if (actualCount < 0) {
                completeBody();
            } else {
                bytesRead += actualCount;
                // A contentLength of 0 or less turns off the length check. Example: length 100,
                // reads of 60 then 40 complete the body on the second read.
                if (contentLength > 0 && bytesRead == contentLength) {
                    completeBody();
                }
                copied = actualCount;
            }
        }
        return copied;
    }

    /**
     * Needs a non-null activeBody and pendingRequest. The request is answered only after the body
     * is detached, unsubscribed and closed.
     */
    private void completeBody() {
        attachChild(activeBody);
        detachListener(activeBody, (Stoppable) null);
        activeBody.onBegin();
        activeBody = null;
        bodyPending = false;
        pendingRequest.sendResponse(responseHeaders);
    }

    /**
     * Handles a request arriving on the stream.
     */
    @Override
    public final void onEvent(HttpRequest pending) {
        context.scheduleDelayed(30000L, timeoutTask);
        // A request line containing "FIN" is answered and then ends stream reading through
        // receiveFin.
        if (pending.getHeader().getFile().contains("FIN")) {
            pending.sendResponse(responseHeaders);
            HttpStream.receiveFin(connection);
        } else if (pending.getHeader().getContentLength() == 0) {
            // Empty request: answered right away
            pending.sendResponse(responseHeaders);
        } else if (activeBody != null) {
            Log.logWithLevel(this + " is reading multiple HTTP msgs at the same " +
                    "time:\nOld request: " +
                    (pendingRequest != null ? pendingRequest.toString() : null) +
                    ", new request: " + pending.toString(),
                    10, "httpstream");
            shutdownWithCode(40104);
        } else {
            // The counters are reset and the header reader started on the body. readDoneTask runs
            // when that reader finishes.
            this.pendingRequest = pending;
            addCheckedChild((TaskHost) this.pendingRequest);
            bytesRead = 0;
            contentLength = pendingRequest.getHeader().getContentLength();
            activeBody = pendingRequest.getHandle();
            addCheckedChild(activeBody);
            parsedHeader = HttpStream.budgetOf(connection).createTimer(activeBody, contentLength);
            addChild(parsedHeader);
            parsedHeader.addRunnable(readDoneTask);
            parsedHeader.start();
        }
    }

    private final Runnable readDoneTask = new EntityHeaderTask(this);

    /**
     * Reports only unread fallback bytes, not the active body.
     */
    public final boolean isBodyAvailable() {
        return !fallbackResponse.isEmpty();
    }

    public final void resumeBody() {
        // Acts only while markBodyPending has been called and completeBody has not yet cleared it.
        if (activeBody != null && bodyPending) {
            attachListener(activeBody, connection.readHandler);
        }
    }

    public final void pauseBody() {
        if (activeBody != null && bodyPending) {
            detachListener(activeBody, connection.readHandler);
        }
    }

    @Override
    public final String toString() {
        return "HTTP 1.1 read channel " + connection.getLocalEnd() +
                " <-> " + connection.getRemoteEnd();
    }
}
