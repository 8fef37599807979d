package app.net;

/** Hands the replies arriving on one probed port of a UDP port exam back to the exam. */
public final class ConnectionEventAdapter implements CallbackTarget {
    final UdpPortExam owner;
    private final int index;

    ConnectionEventAdapter(UdpPortExam owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onResult(ReceivedDatagram datagram) {
        UdpPortExam.onPortReply(this.owner, datagram, this.index);
        datagram.recycle();
    }
}
