/*
 * Transport that names a TCP host and port. createStream delegates to ListenerSocket.listenOrFail
 * with code 40106. It serialises to a tcp XML element with host and port, prints as TCP:(address)
 * and describes itself as an http URL. It compares and hashes by address alone. withFilter returns
 * this object when the rewriter leaves the attributes unchanged, and otherwise returns a copy that
 * shares the address. connect uses TcpAddress.connectViaProxy for proxied connections, and
 * otherwise returns an Exchange failed with 40027.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.ValueMap;
import app.core.OctoBuffer;
import app.core.Appender;
import app.xml.XmlElement;
import app.log.Platform;

/**
 * A transport designating a TCP endpoint given by host and port.
 */
public final class TcpDestination extends Transport {

  public final HostAndPort address;

  /**
   * Constructor.
   */
  private TcpDestination(TcpDestination source, ValueMap options) {
    super(options);
    address = source.address;
  }

  /**
   * Constructor.
   */
  public TcpDestination(HostAndPort address) {
    super(null);

    this.address = address;
  }

  @Override
  public final BodyHolder createStream(SocketSystem system) {
    return ListenerSocket.listenOrFail(system, this, "Cannot listen on symbolic hostname", 40106);
  }

  @Override
  public final Transport withFilter(Rewriter bufferFilter) {
    Transport result;
    ValueMap options;

    options = bufferFilter.rewriteTerm((AbstractConnectionMethod) this);

    // This is a reference comparison, so an equal but distinct map still produces a copy.
    if (options == attributes) {
      result = this;
    } else {
      result = new TcpDestination(this, options);
    }

    return result;
  }

  @Override
  protected final XmlElement buildElement(ObjectHashMap attrs) {
    attrs.put("host", address.getHost());

    attrs.put("port", Integer.toString(address.getPort()));

    addFlagged(attrs);

    return new XmlElement("tcp", attrs);
  }

  @Override
  public final Appender transform(Appender text) {
    return text.appendStringOrNull("TCP:(").appendObject(address)
        .appendChar(')');
  }

  @Override
  public final Exchange connect(SocketSystem system, ProxyConnectInfo proxy, OctoBuffer data) {
    if (system.system.settings.enabled) {
      Log.logWithLevel("Connect: " + this + " with " + proxy, 15, "socksys");
    }

    if (proxy != null) {
      if (proxy.isProxied()) {
        return TcpAddress.connectViaProxy(system, this, address.toString(), proxy, data);
      }

      HostResolver resolver = Platform.getPlatform();
      HostAndPort target = address;
    }

    return Exchange.createFailed(system, this, 40027);
  }

  @Override
  protected final boolean isSameKind(Object other) {
    return (other instanceof TcpDestination) &&
        address.equals(((TcpDestination) other).address);
  }

  @Override
  public final int rank() {
    return 160;
  }

  @Override
  public final int underlyingMethodMask() {
    return 2;
  }

  @Override
  public final String describe() {
    return (address.getPort() == 80) ? ("http://" + address.getHost()) : ("http://" + address);
  }

  @Override
  public final int hashCode() {
    // Hashes only the address, which matches isSameKind, since that method also compares only the
    // address.
    return address.hashCode() ^ 0x77ef5bc2;
  }

  @Override
  public final AbstractConnectionMethod parent() {
    return null;
  }
}
