/*
 * Timed waiter that forwards received datagrams to a stream socket. Delivery is synchronized on
 * this receiver, so concurrent datagrams reach the socket one at a time.
 */
package app.net;

public final class TemporaryReceiver extends TimedWaiter implements CallbackTarget {
    final StreamSocket receiver;

    public TemporaryReceiver(StreamSocket socket) {
        super();
        this.receiver = socket;
    }

    @Override
    public final synchronized void onResult(ReceivedDatagram dg) {
        this.receiver.onResult(dg);
    }

    @Override
    public final String toString() {
        return "OctostreamSocket tempReceiver " + this.hashCode();
    }
}
