package app.net;

import app.core.OctoBuffer;
import app.operation.StandardShutdown;
import app.operation.SyncTSComponent;

/**
 * Base for an incoming HTTP request. Subclasses supply the header, transports, handle and response
 * sending.
 */
public abstract class HttpRequest
        extends StandardShutdown {

    public long requestTime;
    /**
     * Prefix of the request URL.
     */
    protected String baseUrl;
    /**
     * Path of the request below the prefix.
     */
    protected String path;

    protected HttpRequest(SyncTSComponent schedler, String baseUrl, String path) {
        super(schedler);
        this.baseUrl = baseUrl;
        this.path = path;
    }

    /**
     * Returns the request header.
     */
    public abstract HttpRequestHeader getHeader();

    public abstract Channel createChannel(OctoBuffer auxData);

    public final void sendError(int code) {
        // The status text comes from HttpUtil for the given code.
        sendError(code, HttpUtil.statusText(code));
    }

    public abstract void readBodyAsync(int limit, HttpRequestListener reader);

    public final void sendError(int code, String text) {
        // Logs at level 10, then sends a plain response carrying the code and text.
        Log.logWithLevel(("Rejecting " + this + ":\n" + code + " " + text), 10, "disHTTPreq");
        sendResponse(new HttpResponse(code, text));
    }

    public abstract void sendResponse(HttpResponse resp);

    public abstract Transport getInput();

    public abstract Transport getOutput();

    public abstract ChannelHandle getHandle();

    public final String getPath() {
        return path;
    }

    public final void sendNotFound() {
        // The body names the full URL, baseUrl followed by path.
        sendError(404, "This URL does not exist:\r\n" + baseUrl + path);
    }

    // Object

    public String toString() {
        // Calls getHeader, so toString depends on the subclass providing a header.
        return "HTTP request for " + getHeader().getMethod() + " " + getHeader().getFile();
    }
}
