package app.net;

import app.operation.ShutdownReason;

public final class ReadCompletionTask implements Runnable {
    final HttpReadChannel owner;

    ReadCompletionTask(HttpReadChannel owner) {
        this.owner = owner;
    }

    public final void run() {
        // An unfinished request is first detached from the error task and then ended, so that
        // ending it does not fail the channel.
        if (!HttpReadChannel.getRequest(this.owner).isShutDown()) {
            HttpReadChannel.getRequest(this.owner).removeRunnable(HttpReadChannel.getErrorTask(this.owner));
            HttpReadChannel.getRequest(this.owner).onBegin();
        }
        // A final reader sends the request. Otherwise the status is logged and the reader itself,
        // which must be a ShutdownReason, is passed as the reason.
        if (HttpReadChannel.getReader(this.owner).isFinal()) {
            HttpReadChannel.requestNext(this.owner);
        } else {
            Log.logWithLevel("Reading entity failed with status " + HttpReadChannel.getReader(this.owner).statusText(), 10, "httpstream");
            HttpReadChannel.acceptPayload(this.owner, (ShutdownReason) HttpReadChannel.getReader(this.owner));
        }
    }
}
