/*
 * Runs after a UDP connect attempt. A socket that is not final is logged with its status and
 * handed to handleRequest as a ShutdownReason. A final socket supplies its datagram as the probe's
 * transport and gets the probe as listener. The transport is then passed to handleBody, and resend
 * is called.
 */
package app.net;

import app.operation.ManagedChild;
import app.operation.ShutdownReason;

/**
 * Completes the connection of a UDP socket.
 */
public final class UdpConnectCallback implements Runnable {

  final UdpPayloadProbe owner;

  private final DatagramConnection socket;

  UdpConnectCallback(UdpPayloadProbe status, DatagramConnection datagram) {
    owner = status;
    socket = datagram;
  }

  @Override
  public final void run() {
    if (!socket.isFinal()) {
      Log.logWithLevel("Connecting udp socket failed. " + socket.statusCode(), 15, "pe.UdpPay");
      UdpPayloadProbe.handleRequest(owner, (ShutdownReason) socket);
    } else {
      UdpPayloadProbe.setTransport(owner, socket.getDatagram());
      UdpPayloadProbe.transportOf(owner).setListener(owner);
      UdpPayloadProbe.handleBody(owner, (ManagedChild) UdpPayloadProbe.transportOf(owner));
      UdpPayloadProbe.resend(owner);
    }
  }

}
