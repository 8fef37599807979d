package app.net;

import app.operation.ShutdownReason;

/**
 * Runs when a read request of an HttpReadChannel has finished: a successful request goes on to
 * reading the response (next); a failed one ends the channel with the request's status.
 */
final class HttpResponseHandler implements Runnable {
    final HttpReadChannel owner;
    private final Runnable next;

    HttpResponseHandler(HttpReadChannel owner, Runnable next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final void run() {
        final StreamBase request = HttpReadChannel.getRequest(this.owner);
        if (request.isFinal()) {
            this.next.run();
        } else {
            Log.logWithLevel("HTTP read request " + request + " failed with status " + request.statusText(), 10, "httpstream");
            HttpReadChannel.acceptPayload(this.owner, (ShutdownReason) request);
        }
    }
}
