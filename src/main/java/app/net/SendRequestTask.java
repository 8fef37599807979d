/*
 * When run, stores in results[0] a shutdown reason for the loader tagged "sendrequest" and then
 * runs the next runnable. responses[0] is set to the loader's response only if the loader has shut
 * down, and is otherwise left as it was. The one-element arrays act as out-parameters for the
 * task's creator.
 */
package app.net;

import app.operation.CodedReason;
import app.operation.ShutdownReasons;

public final class SendRequestTask implements Runnable {
    final HttpRequestTask owner;
    private final CodedReason[] results;
    private final UrlLoader request;
    private final HttpResponse[] responses;
    private final Runnable next;

    SendRequestTask(HttpRequestTask timedRequest, CodedReason[] shutdownReasons, UrlLoader urlLoader, HttpResponse[] httpResponses, Runnable runnable) {
        this.owner = timedRequest;
        this.results = shutdownReasons;
        this.request = urlLoader;
        this.responses = httpResponses;
        this.next = runnable;
    }

    @Override
    public final void run() {
        this.results[0] = ShutdownReasons.reasonWithMessage(this.request, "sendrequest");
        if (this.request.isShutDown()) {
            this.responses[0] = this.request.getLoader();
        }
        this.next.run();
    }
}
