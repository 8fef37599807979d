/*
 * Decides how the body is handled once the HTTP channel's response header is in. A non-final
 * status is logged and handed to acceptPayload as a ShutdownReason. A final frame or a message
 * begins the request directly. Anything else gets a LengthBoundStream sized by the content length.
 */
package app.net;

import app.operation.ShutdownReason;

public final class EntityHeaderReader implements Runnable {
    final HttpReadChannel owner;

    EntityHeaderReader(HttpReadChannel owner) {
        this.owner = owner;
    }

    public final void run() {
        if (!HttpReadChannel.getResponse(this.owner).isFinal()) {
            Log.logWithLevel("Reading entity header failed with status " + HttpReadChannel.getResponse(this.owner).statusText(), 10, "httpstream");
            HttpReadChannel.acceptPayload(this.owner, (ShutdownReason) HttpReadChannel.getResponse(this.owner));
        } else if (HttpReadChannel.getResponse(this.owner).isFinalFrame()) {
            HttpReadChannel.getRequest(this.owner).removeRunnable(HttpReadChannel.getErrorTask(this.owner));
            HttpReadChannel.getRequest(this.owner).onBegin();
            HttpStreamSocket.flushReader(HttpReadChannel.getOwner(this.owner));
        } else if (HttpReadChannel.getResponse(this.owner).isMessage()) {
            HttpReadChannel.getRequest(this.owner).removeRunnable(HttpReadChannel.getErrorTask(this.owner));
            HttpReadChannel.getRequest(this.owner).onBegin();
        } else {
            // The close task is attached before the reader is handed to the callback and started,
            // so it is present from the reader's start.
            HttpReadChannel.setReader(this.owner, new LengthBoundStream(this.owner.context, HttpReadChannel.getRequest(this.owner), HttpReadChannel.getResponse(this.owner).getContentLength()));
            HttpReadChannel.getReader(this.owner).addRunnable(HttpReadChannel.getCloseTask(this.owner));
            HttpReadChannel.acceptCallback(this.owner, HttpReadChannel.getReader(this.owner));
            HttpReadChannel.getReader(this.owner).start();
            // The socket's read handler, when present, is handed to the reader only after it has started.
            if (HttpReadChannel.getOwner(this.owner).readHandler != null) {
                HttpReadChannel.getReader(this.owner).setReadHandler(HttpReadChannel.getOwner(this.owner).readHandler);
            }
        }

    }
}
