/*
 * Adapts a RequestFactory to ConnectionFactory. decode, name and initConnection pass straight
 * through, while createConnection wraps the delegate's new session in a TcpSocketAdapter.
 */
package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

public final class WrappingPacketFactory implements ConnectionFactory {
  WrappingPacketFactory(RequestFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public final StreamBuffer createConnection(EventHandler handler, String name, ModeFlags flags, short mode) {
    // The session is created from the same arguments and wrapped with the byte 0 passed as given.
    return new TcpSocketAdapter(this.delegate.newSession(handler, name, flags, mode), (byte)0);
  }

  @Override
  public final Destination decode(DataReader reader, Endpoint source, Endpoint target) throws ChainedException {
    return this.delegate.decode(reader, source, target);
  }

  @Override
  public final String name() {
    return this.delegate.name();
  }

  @Override
  public final void initConnection(Destination header, OctoBuffer out) {
    this.delegate.initConnection(header, out);
  }

  /**
   * All four methods go through this one delegate.
   */
  private final RequestFactory delegate;
}
