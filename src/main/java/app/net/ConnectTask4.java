package app.net;

import app.operation.ManagedChild;

public final class ConnectTask4 implements Runnable {
    final HttpReadChannel owner;

    ConnectTask4(HttpReadChannel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The request is reset before a new reader is built from it and its body. The reader is
        // scheduled and registered as a child before start() is called.
        HttpReadChannel.getRequest(this.owner).reset();
        HttpReadChannel.setResponse(this.owner, HttpStreamSocket.windowOf(HttpReadChannel.getOwner(this.owner)).createReader(HttpReadChannel.getRequest(this.owner), HttpReadChannel.getRequest(this.owner).getBody()));
        HttpReadChannel.getResponse(this.owner).schedule(HttpReadChannel.getReadTask(this.owner));
        HttpReadChannel.acceptCallback(this.owner, (ManagedChild) HttpReadChannel.getResponse(this.owner));
        HttpReadChannel.getResponse(this.owner).start();
    }
}
