package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/**
 * Multiplexes the connections to receive packets and implements reverse addressing. For negative
 * versions, packets carry a two byte version prefix.
 */
public final class SocksChannel extends DatagramSocketBase {

  /** Constructs an instance based on given configuration. */
  private SocksChannel(SyncTSComponent parent, SocksRoute local, PrefixDispatcher socks, int tag) {
    super(parent, local);
    this.route = local;
    this.dispatcher = socks;
    this.version = local.protocolVersion;
    // When registration is refused, registered stays false, so onClose will not unregister a
    // version this instance never held.
    if (socks.register(version, this, tag)) {
      this.registered = true;
    } else {
      shutdownWithCode(40106);
    }
  }

  SocksChannel(SyncTSComponent parent, SocksRoute local, PrefixDispatcher socks, int tag, byte marker) {
    this(parent, local, socks, tag);
  }

  @Override
  public final int computeTimeout(long now) {
    // Falls back to 1000 while the dispatcher has no primary.
    return dispatcher.primary == null ? 1000 : dispatcher.primary.computeTimeout(now);
  }

  @Override
  protected final AbstractRoute createPacket(OctoBuffer source, int length, Object inverse) {
    // Negative versions reserve 2 bytes for the version prefix, so the primary sees length - 2;
    // e.g. 102 becomes 100.
    return version < 0
        ? new PrefixedSource(version, dispatcher.primary.createPacket(source, length - 2, inverse))
        : new GridgramPacket(version, dispatcher.primary.createPacket(source, length, inverse));
  }

  @Override
  public final boolean processReceive(
      OutboundPacket source, OctoBuffer target, int offset, AbstractRoute route) {

    // For this filter we really only accept subroutes
    if (route instanceof SocksRoute) {
      SocksRoute s = (SocksRoute) route;

      // Negative versions carry the version as a prefix
      if (this.version < 0 && s.protocolVersion == this.version) {

        // Pre-encode the version
        target.prependShort(version);
        boolean res = dispatcher.primary.processReceive(source, target, offset, s.delegate);
        // After the primary has written, the target is positioned at offset 2, right after the
        // prefix.
        target.seek(2L);
        return res;

      } else if (s.protocolVersion >= 0) {

        // Non-negative versions are written without prefix
        return dispatcher.primary.trySend(target, s.delegate);
      }
    }

    // Log that we cannot deliver the packet for the internal protocol
    Log.logWithLevel("Cannot send from " + this.route + " to " + route, 5, "socksys");

    return false;
  }

  @Override
  protected final boolean processOutgoing(
      AbstractRoute route, OctoBuffer packet, int length, Object inverse) {

    // Refuse the route if it is not a port
    if (!(route instanceof SocksRoute)) {
      return false;
    }
    SocksRoute p = (SocksRoute) route;

    // Refuse the route if the version is wrong
    if (p.protocolVersion != version) {
      // Only an exact version match is sent, and the same 2-byte reduction applies for negative
      // versions.
      return false;
    }

    // Delegate the encoding to the wrapped socket
    return dispatcher.primary.processOutgoing(p.delegate, packet, version < 0 ? length - 2 : length, inverse);
  }

  /** Called to notify status changed from a runnable. */
  @Override
  protected final Object transformReason(int status, Object inverse) {

    // Remove self from the table
    if (registered) {
      dispatcher.unregister(version, this);
    }
    return super.transformReason(status, inverse);
  }

  /**
   * Moves the instance to another operation: a new instance on the same route is created and this
   * one is stopped.
   */
  @Override
  public final DatagramSocketBase withListener(SyncTSComponent op, CallbackTarget listener) {
    SocksChannel copy;
    // Only a still-running channel can be moved. Otherwise null is returned and nothing changes.
    if (!isStillRunning()) {
      Log.logWithLevel("Cannot move " + this + ": our status is " + statusText(), 15, "socksys");
      copy = null;
    } else {
      // registered is cleared before failWith, so closing this instance does not unregister the
      // entry the copy now uses.
      copy = new SocksChannel(op, route, dispatcher, 5);
      copy.setListener(listener);

      // Don't unregister this socket
      registered = false;

      // Stop ourselves immediately
      shutdownWithCode(40036);
    }
    return copy;
  }

  /** Calculates the number of bytes that need to be read from the socket. */
  @Override
  protected final int writeLength(OctoBuffer source, int length, Object inverse) {
    int len = version < 0 ? length - 2 : length;
    // The primary's length is combined with the version by mixHash before it is returned.
    return SocksRoute.mixHash(dispatcher.primary.writeLength(source, len, inverse), version);
  }

  /** @return The return address */
  @Override
  public final AbstractRoute getPacket() {
    return route;
  }

  /** @return Address we listen on */
  @Override
  public final AbstractConnectionMethod getAddress() {
    return route;
  }

  /** Deliver UDP packets from address spaces. */
  private final PrefixDispatcher dispatcher;

  private final SocksRoute route;

  private boolean registered;

  /** Protocol version of the route; negative versions use a two byte prefix. */
  private final int version;
}
