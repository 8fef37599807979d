package app.net;

public final class TimeoutTask2 implements Runnable {
    final SocketSystem owner;

    TimeoutTask2(SocketSystem owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs when the timer fires. It only changes the deadline of the system's TCP sockets.
        SocketSystem.getTcpSockets(this.owner).setDeadline(-1L);
    }
}
