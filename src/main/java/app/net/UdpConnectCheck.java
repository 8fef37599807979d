package app.net;

/**
 * Runs when a UDP time request's datagram socket is ready or has failed: a ready socket starts
 * the request's session, a failed one ends the request with the socket's reason.
 */
public final class UdpConnectCheck implements Runnable {
  final UdpSocket owner;

  UdpConnectCheck(final UdpSocket owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    final DatagramConnection monitor = UdpSocket.getMonitor(this.owner);
    if (monitor.isFinal()) {
      UdpSocket.startSession(this.owner);
    } else {
      UdpSocket.tryDispatch(this.owner, monitor, "socket");
    }
  }
}
