package app.net;

import app.operation.ShutdownReason;

public final class EntityHeaderReader implements Runnable {
    final HttpReadChannel owner;

    EntityHeaderReader(HttpReadChannel owner) {
        this.owner = owner;
    }

    public final void run() {
        // A non-final response is passed on as the shutdown reason, and no body is read.
        if (!HttpReadChannel.getResponse(this.owner).isFinal()) {
            Log.logWithLevel("Reading entity header failed with status " + HttpReadChannel.getResponse(this.owner).statusText(), 10, "httpstream");
            HttpReadChannel.acceptPayload(this.owner, (ShutdownReason) HttpReadChannel.getResponse(this.owner));
        } else if (HttpReadChannel.getResponse(this.owner).isFixedLength()) {
            HttpReadChannel.getRequest(this.owner).attachErrorTask(HttpReadChannel.getErrorTask(this.owner));
            HttpReadChannel.getRequest(this.owner).onBegin();
            HttpStreamSocket.flushReader(HttpReadChannel.getOwner(this.owner));
        } else if (HttpReadChannel.getResponse(this.owner).isEmptyBody()) {
            HttpReadChannel.getRequest(this.owner).attachErrorTask(HttpReadChannel.getErrorTask(this.owner));
            HttpReadChannel.getRequest(this.owner).onBegin();
        } else {
            // Otherwise the body is read through a LengthBoundStream limited to the response
            // length, with the close task attached before start.
            HttpReadChannel.setReader(this.owner, new LengthBoundStream(this.owner.host, HttpReadChannel.getRequest(this.owner), HttpReadChannel.getResponse(this.owner).getLength()));
            HttpReadChannel.getReader(this.owner).attachTask(HttpReadChannel.getCloseTask(this.owner));
            HttpReadChannel.setActiveChild(this.owner, HttpReadChannel.getReader(this.owner));
            HttpReadChannel.getReader(this.owner).start();
            // The trailer task, when present, is attached only after the reader has started.
            if (HttpReadChannel.getOwner(this.owner).trailer != null) {
                HttpReadChannel.getReader(this.owner).attachTask(HttpReadChannel.getOwner(this.owner).trailer);
            }
        }

    }
}
