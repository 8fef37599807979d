/*
 * Carries a byte stream over HTTP 1.0. The body of each incoming request is appended to
 * inputBuffer and handed out by read, while writes go straight to the transport channel once
 * streaming is set. The constructor writes a 200 header without Content-Length but with the client
 * id through a StreamOperation. It also opens an upstream socket at the address path plus "/" plus
 * the client id, with this stream as its handler. Each request gets 200, or 204 after onFlush, and
 * reschedules the idle check 60 seconds out.
 */
package app.net;

import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.ShutdownReason;
import app.operation.CodedReason;
import app.operation.StreamOperation;

public final class Http10Stream extends AbstractHttpBody implements TransportHandler {
    private final Channel transport;
    private final Http10Connector serverEnd;
    private final Http10Connector clientEnd;
    private final HttpResponse endHeaders;
    private final HttpResponse okHeaders;
    private final HttpResponse responseHeaders;
    /**
     * Set through markStreaming; until then writeWithLimit accepts nothing and write handlers are
     * not passed to the transport.
     */
    private boolean streaming;
    private ManagedSocket upstream;
    private final OctoBuffer inputBuffer;
    private long outboundBytes;
    private long inboundBytes;
    private final Runnable timeoutCheck;
    private final Runnable closeHandler;
    private final Runnable flushTask;
    /**
     * Keeps at most one flushTask pending; it is reset only through clearFlushScheduled.
     */
    private boolean flushScheduled;
    /**
     * Set by onFlush so the next request is answered with endHeaders (204) instead of okHeaders
     * (200).
     */
    private boolean finalPending;
    /** Data to write to the transport once the header is out; null when there is none. */
    DataReader pendingData;

    public Http10Stream(Http10Connector client, SocketSystem socketSystem, HttpAddress address, Channel channel, DataReader initialData, String clientId) {
        super(channel.getContext());
        this.inputBuffer = new OctoBuffer();
        this.outboundBytes = 0L;
        this.inboundBytes = 0L;
        this.streaming = false;
        this.finalPending = false;
        this.timeoutCheck = new Http10IdleTimeoutTask(this);
        this.closeHandler = new ShutdownWatchdog(this);
        this.flushScheduled = false;
        this.flushTask = new StreamDrainTask(this);
        this.clientEnd = client;
        Endpoint tcp = channel.getRemoteEnd().rootMethod();
        HttpAddress url = new HttpAddress(tcp, "/(client)", "http://" + tcp.toString());
        this.serverEnd = new Http10Connector(url);
        HttpResponse respHeaders = new HttpResponse();
        respHeaders.setStatusCode(200);
        respHeaders.setHeader(HeaderName.cacheControl, "no-cache");
        respHeaders.parsePragmas("HTTP/1.0");
        this.okHeaders = respHeaders;
        HttpResponse respHeaders2 = new HttpResponse();
        respHeaders2.setStatusCode(204);
        respHeaders2.setHeader(HeaderName.cacheControl, "no-cache");
        respHeaders2.parsePragmas("HTTP/1.0");
        this.endHeaders = respHeaders2;
        HttpResponse respHeaders3 = new HttpResponse();
        respHeaders3.setStatusCode(200);
        respHeaders3.setHeader(HeaderName.cacheControl, "no-cache");
        respHeaders3.parsePragmas("HTTP/1.0");
        respHeaders3.removeHeader(HeaderName.contentLength);
        respHeaders3.setHeader(Http10Connector.clientIdHeader, clientId);
        this.responseHeaders = respHeaders3;
        this.transport = channel;
        addChild(channel);
        Log.logWithLevel("Writing write header\n" + this.responseHeaders + "\nto " + this.serverEnd, 15, "http10sc");
        // The header write runs as a checked child with WriteHeaderTask attached by addRunnable,
        // and it gets 20 seconds through scheduleTimeout further down.
        StreamOperation streamStatus = new StreamOperation(channel, this.responseHeaders.serialize());
        streamStatus.addRunnable(new WriteHeaderTask(this, streamStatus));
        addCheckedChild(streamStatus);
        // Data that came with the opening request is buffered and a flush is requested before the
        // upstream is opened.
        if (!initialData.isEmpty()) {
            this.inputBuffer.writeFrom(initialData);
            onInterestChanged();
        }
        // Upstream path example: address path /p and client id c give /p/c. Owner, host name and
        // requirements are copied from address.
        this.upstream = new HttpAddress(address.owner, new StringBuilder().append(address.path).append("/").append(clientId).toString(), address.hostName, address.requirements).open(socketSystem, this);
        addCheckedChild(this.upstream);
        this.upstream.addRunnable(this.closeHandler);
        streamStatus.start();
        streamStatus.scheduleTimeout(20000);
        // The idle check is scheduled 60 seconds out and also handed to runOrAddHook, wrapped by
        // the context, along with a shutdown logger.
        getContext().scheduleDelayed(60000, this.timeoutCheck);
        runOrAddHook(getContext().wrapRunnable(this.timeoutCheck));
        runOrAddHook(new Http10ShutdownLogger(this));
    }

    static ManagedSocket getUpstream(Http10Stream client) {
        return client.upstream;
    }

    static boolean acceptSource(Http10Stream client, ShutdownReason reason) {
        return client.takeOverFrom(reason);
    }

    static boolean acceptResult(Http10Stream client, CodedReason result) {
        return client.shutdownWithReason(result);
    }

    static void clearFlushScheduled(Http10Stream client) {
        client.flushScheduled=false;
    }

    static boolean hasPendingInput(Http10Stream client) {
        return !client.inputBuffer.isEmpty();
    }

    static HttpResponse getResponseHeaders(Http10Stream client) {
        return client.responseHeaders;
    }

    static void markStreaming(Http10Stream http10Stream) {
        http10Stream.streaming=true;
    }

    static Channel getTransport(Http10Stream client) {
        return client.transport;
    }

    static long getOutboundBytes(Http10Stream client) {
        return client.inboundBytes;
    }

    static long getInboundBytes(Http10Stream client) {
        return client.outboundBytes;
    }

    @Override
    public final int getCount() {
        return 16777216;
    }

    @Override
    public final int read(OctoBuffer buf, int len) {
        // Returns -1 once shut down; otherwise the number of bytes moved from inputBuffer is added
        // to inboundBytes and returned.
        if (this.isShutDown()) {
            return -1;
        }
        if (len > 0) {
            this.readJustified = true;
        }
        int copied = buf.transferTo(this.inputBuffer, len);
        this.inboundBytes += (long) copied;
        return copied;
    }

    @Override
    public final int writeWithLimit(DataReader src, int len) {
        int sent;
        // Before streaming or after shutdown nothing is accepted and 0 is returned. If the write
        // left the transport shut down, this stream takes over the transport's reason.
        if (!this.isShutDown() && this.streaming) {
            sent = this.transport.writeWithLimit(src, len);
            if (this.transport.isShutDown()) {
                this.takeOverFrom((ShutdownReason) this.transport);
            }
            this.outboundBytes += (long) sent;
        } else {
            sent = 0;
        }
        return sent;
    }

    @Override
    public final Object handleControl(int id, Object key) {
        return this.transport.handleControl(id, key);
    }

    @Override
    public final void setWriteHandler(WriteHandler watcher) {
        // Handlers reach the transport only once streaming; the superclass records them either
        // way, and clearWriteHandler mirrors this.
        if (this.streaming) {
            this.transport.setWriteHandler(watcher);
        }
        super.setWriteHandler(watcher);
    }

    @Override
    public final void onEvent(HttpRequest event) {
        HttpRequestHeader request = event.getHeader();
        this.inputBuffer.writeFrom(request.getBodyStream());
        this.getContext().scheduleDelayed(60000, this.timeoutCheck);
        // A path ending in FIN detaches closeHandler from the upstream and calls its onBegin.
        // Otherwise a request with a body schedules a flush. The body of a FIN request is still
        // buffered above.
        if (request.getPath().endsWith("FIN")) {
            this.upstream.removeRunnable(this.closeHandler);
            this.upstream.onBegin();
        } else if (request.getContentLength() > 0) {
            this.onInterestChanged();
        }
        // finalPending is consumed by one response, so only the first request after onFlush gets
        // 204.
        if (this.finalPending) {
            this.finalPending = false;
            event.sendResponse(this.endHeaders);
        } else {
            event.sendResponse(this.okHeaders);
        }
    }

    @Override
    public final void clearWriteHandler(WriteHandler watcher) {
        if (this.streaming) {
            this.transport.clearWriteHandler(watcher);
        }
        super.clearWriteHandler(watcher);
    }

    @Override
    protected final void onFlush() {
        this.finalPending = true;
    }

    @Override
    public final Transport getRemoteEnd() {
        return this.serverEnd;
    }

    @Override
    public final int available() {
        return 32768;
    }

    @Override
    protected final void onInterestChanged() {
        // Coalesces requests: while a flush is pending, further calls do nothing.
        if (!this.flushScheduled) {
            this.getContext().scheduleDirect(this.flushTask);
            this.flushScheduled = true;
        }
    }

    @Override
    public final Transport getLocalEnd() {
        return this.clientEnd;
    }

    @Override
    public final String toString() {
        return "HTTP 1.0 stream socket " + this.clientEnd + " <-> " + this.serverEnd;
    }
}
