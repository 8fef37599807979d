package app.net;

import app.operation.AbstractStatusObject;

import app.operation.ManagedChild;
import app.operation.Terminable;

/**
 * Completes the connection of a UDP socket.
 */
public final class UdpConnectCallback implements Runnable {

  final AbstractStatusObject owner;

  private final DatagramConnection socket;

  UdpConnectCallback(AbstractStatusObject status, DatagramConnection datagram) {
    owner = status;
    socket = datagram;
  }

  @Override
  public final void run() {
    // On failure the owner fails with the socket itself as the terminable cause.
    if (!socket.isFinal()) {
      Log.logWithLevel("Connecting udp socket failed. " + socket.statusCode(), 15, "pe.UdpPay");
      AbstractStatusObject.failWith(owner, (Terminable) socket);
    } else {
      // Order matters: the socket is stored, the owner is set as listener and the socket is
      // watched before the first probe is sent.
      AbstractStatusObject.setSocket(owner, socket.getSocket());
      AbstractStatusObject.socketOf(owner).setListener(owner);
      AbstractStatusObject.watch(owner, (ManagedChild) AbstractStatusObject.socketOf(owner));
      AbstractStatusObject.probeNext(owner);
    }
  }

}
