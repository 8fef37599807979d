/*
 * Runnable that, when the tunnel is final and the owner is still running, passes the tunnel's
 * session to the owner's handler with no buffer; otherwise it calls onBegin on the packet channel.
 */
package app.net;

public final class DeliveryTask implements Runnable {
  final SslServerComponent owner;
  private final SshHandshaker tunnel;
  private final Channel packet;

  DeliveryTask(SslServerComponent owner, SshHandshaker tunnel, Channel packet) {
    this.owner = owner;
    this.tunnel = tunnel;
    this.packet = packet;
  }

  @Override public final void run() {
    if (tunnel.isFinal()&&owner.isStillRunning()) {
      SslServerComponent.getHandler(owner).onData(null, tunnel.getSession());
    } else packet.onBegin();
  }
}
