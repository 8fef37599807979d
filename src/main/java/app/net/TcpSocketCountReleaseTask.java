package app.net;

public final class TcpSocketCountReleaseTask implements Runnable {
    final SocketSystem owner;

    TcpSocketCountReleaseTask(SocketSystem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs when a TCP channel ends: gives its unit back to the socket system's TCP counter.
        SocketSystem.getTcpSockets(this.owner).consumeWindow(-1L);
    }
}
