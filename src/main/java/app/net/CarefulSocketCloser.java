/*
 * When run, stops waiting for a FIN: logs that on the channel and ends the channel with the error
 * from SocketCloser.getFinError().
 */
package app.net;

public final class CarefulSocketCloser implements Runnable {
    private final Channel socket;

    CarefulSocketCloser(Channel socket) {
        this.socket = socket;
    }

    @Override
    public final void run() {
        Log.logWithLevel("CarefulSocketCloser gives up waiting for FIN on " + this.socket, 12, "socksys");
        this.socket.onEnd(SocketCloser.getFinError());
    }
}
