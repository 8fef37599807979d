/*
 * Replaces the owner channel's request timeout with a timer made by the owning socket's window and
 * sized to the request. The read task is attached and the timer is handed to acceptCallback before
 * start(), so both are in place when the timer runs.
 */
package app.net;

import app.operation.ManagedChild;

public final class FrameHeaderReadTask implements Runnable {
    final HttpReadChannel owner;

    FrameHeaderReadTask(HttpReadChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        HttpReadChannel.getRequest(this.owner).cancelTimeout();
        HttpReadChannel.setResponse(this.owner, HttpStreamSocket.windowOf(HttpReadChannel.getOwner(this.owner)).createTimer(HttpReadChannel.getRequest(this.owner), HttpReadChannel.getRequest(this.owner).getSize()));
        HttpReadChannel.getResponse(this.owner).addRunnable(HttpReadChannel.getReadTask(this.owner));
        HttpReadChannel.acceptCallback(this.owner, (ManagedChild) HttpReadChannel.getResponse(this.owner));
        HttpReadChannel.getResponse(this.owner).start();
    }
}
