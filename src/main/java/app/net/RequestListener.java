/*
 * Receives HTTP requests and forwards them to the TransportHandler set by handle. Checks run in
 * order: IP filter, shutdown, missing handler, then an optional asynchronous body read before
 * handing over.
 */
package app.net;

public final class RequestListener extends ConnectionOperation implements HttpRequestListener, HttpListenPoint {
    TransportHandler handler;
    ItemFilter ipFilter;
    final SocketSystem server;
    HttpAddress settings;

    RequestListener(SocketSystem server, HttpAddress settings) {
        super(server.settings);
        this.server = server;
        this.settings = settings;
    }

    @Override
    public final void handle(TransportHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onEvent(HttpRequest request) {
        HttpRequestHeader header = request.getHeader();
        if (this.ipFilter != null) {
            ItemFilter ipFilter = this.ipFilter;
            Endpoint peer = request.getInput().rootMethod();
            request.getInput().rootMethod();
            if (!ipFilter.matches(peer)) {
                // A filter mismatch answers as not found rather than 503, and happens before the
                // shutdown check.
                Log.logWithLevel("Rejecting " + request + " due to IP filter mismatch", 15, "socksys");
                request.sendNotFound();
                return;
            }
        }
        if (isShutDown()) {
            request.sendError(503, "Service unavailable (listener has shut down)");
        } else if (this.handler == null) {
            request.sendError(503, "Service unavailable (listener is null)");
        } else {
            // For methods other than GET, HEAD and DELETE whose header reports no body, a handler
            // count of 0 or more starts readBodyAsync with that count and the handler, and this
            // call returns without calling onEvent; a negative count falls through to direct
            // delivery.
            if (!header.hasBody() && !header.isGetOrHead() && header.getMethod() != "DELETE") {
                TransportHandler handler = this.handler;
                request.getPath();
                int count = handler.getCount();
                if (count >= 0) {
                    request.readBodyAsync(count, this.handler);
                    return;
                }
            }
            this.handler.onEvent(request);
        }
    }

    @Override
    public final AbstractConnectionMethod getAddress() {
        return this.settings;
    }
}
