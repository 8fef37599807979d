/*
 * Sends outgoing stream data as numbered HTTP/1.1 POST requests to the transport's remote address,
 * with at most one request in flight. Sending clears the writable flag, and markWritable sets it
 * again, so write returns 0 while a request is outstanding. finish builds a final FIN request with
 * Connection: close and keeps it in the request field. It sends that request at once only when no
 * connection exists. onStart schedules finishAction after five seconds, and every send attempt
 * cancels it.
 */
package app.net;

import app.core.ByteSource;
import app.core.DataReader;
import app.operation.ManagedShutdown;
import app.operation.ShutdownReason;
import app.operation.SyncTSComponent;

/**
 * Writes data to the remote side as a sequence of HTTP/1.1 POST requests.
 */
public final class HttpWriteChannel extends ManagedShutdown {
    private final Runnable writeDoneTask;
    final HttpStreamSocket transport;
    private UrlLoader connection;
    private HttpRequestHeader request;
    /**
     * buildRequest pre-increments this counter, so paths run /write/1, /write/2 and so on. The FIN
     * request built by finish also uses up a number before its path is replaced.
     */
    private int writeCount;
    private boolean writable;
    private boolean finished;
    private final Runnable finishAction;

    /**
     * Creates a new HTTP write channel.
     * @param transport transport connection
     * @param context   component to run on
     */
    public HttpWriteChannel(HttpStreamSocket transport, SyncTSComponent context) {
        super(context);
        this.finishAction = new StreamStartPostTask(this);
        this.writeDoneTask = new StartOrRetry(this);
        this.writeCount = 0;
        this.writable = true;
        this.finished = false;
        this.transport = transport;
    }

    private HttpRequestHeader buildRequest(ByteSource body) {
        HttpRequestHeader header = new HttpRequestHeader();
        header.setVersion("HTTP/1.1");
        header.setHeader(HeaderName.cacheControl, "no-cache");
        header.setMethod("POST");
        header.setContentType("application/octet-stream");
        // The Host header takes the remote address's host name, or the string of its owner's root
        // method when that name is null.
        header.setHeader(HeaderName.host, HttpStreamSocket.remoteAddressOf(this.transport).hostName != null ? HttpStreamSocket.remoteAddressOf(this.transport).hostName : HttpStreamSocket.remoteAddressOf(this.transport).owner.rootMethod().toString());
        header.setFile("/write/" + ++this.writeCount);
        header.setBody(body);
        return header;
    }

    static HttpRequestHeader buildRequest(HttpWriteChannel channel, ByteSource body) {
        return channel.buildRequest(body);
    }

    static Runnable getWriteDoneTask(HttpWriteChannel channel) {
        return channel.writeDoneTask;
    }

    static void sendRequest(HttpWriteChannel channel, HttpRequestHeader request, Runnable callback) {
        channel.sendRequest(request, callback);
    }

    static void setConnection(HttpWriteChannel channel, UrlLoader connection) {
        channel.connection = connection;
    }

    static boolean finishWith(HttpWriteChannel channel, ShutdownReason reason) {
        return channel.takeOverFrom(reason);
    }

    static boolean isFinished(HttpWriteChannel channel) {
        return channel.finished;
    }

    static HttpRequestHeader getRequest(HttpWriteChannel channel) {
        return channel.request;
    }

    static UrlLoader getConnection(HttpWriteChannel channel) {
        return channel.connection;
    }

    static Runnable getFinishAction(HttpWriteChannel channel) {
        return channel.finishAction;
    }

    static void markWritable(HttpWriteChannel channel) {
        channel.writable = true;
    }

    static boolean abort(HttpWriteChannel channel) {
        return channel.shutdownWithCode(40104);
    }

    static HttpStreamSocket getTransport(HttpWriteChannel channel) {
        return channel.transport;
    }

    @Override
    protected final void onStart() {
        this.scheduleDelayed(5000L, this.finishAction);
    }

    public final int write(DataReader reader, int length) {
        // Any positive length sets the transport's writeJustified flag, even when nothing can be
        // written right now.
        if (length > 0) {
            this.transport.writeJustified = true;
        }

        if (this.isShutDown() || !this.isWritable()) {
            length = 0;
        } else {
            // The write is capped at what the reader holds. For example, length 500 with 120 bytes
            // available sends 120 and returns 120.
            length = Math.min(length, reader.available());
            this.sendRequest(this.buildRequest(HttpStreamSocket.windowOf(this.transport).wrapPayload(reader, length)), this.writeDoneTask);
        }

        return length;
    }

    public final void finish() {
        if (!this.isShutDown()) {
            this.finished = true;
            // The FIN request is stored in any case, but it is sent here only when connection is
            // null.
            this.request = this.buildRequest(HttpStreamSocket.windowOf(this.transport).getThirdHeader());
            this.request.setFile("/write/FIN");
            this.request.setHeader(HeaderName.connection, "close");
            if (this.connection == null) {
                this.sendRequest(this.request, new FlushWriterTask(this));
            }
        }

    }

    public final boolean isWritable() {
        return !this.finished && this.writable;
    }

    @Override
    public final String toString() {
        return "HTTP/1.1 write channel " + this.transport.getLocalEnd() + " <-> " + this.transport.getRemoteEnd();
    }

    private void sendRequest(HttpRequestHeader request, Runnable callback) {
        // finishAction is cancelled on every call, including when the request is then dropped
        // because writable is already false.
        this.context.cancelTask(this.finishAction);
        if (this.writable) {
            this.writable = false;
            // The loader receives an HttpResponseCheck that holds the callback. It is registered
            // as a checked child and given a 10 second timeout before it starts.
            this.connection = HttpStreamSocket.remoteAddressOf(this.transport).createLoader(this.context, request);
            this.connection.addRunnable(new HttpResponseCheck(this, callback));
            this.addCheckedChild(this.connection);
            this.connection.scheduleTimeout(10000);
            this.connection.start();
        }

    }
}
