package app.net;

import app.core.Tasks;

import java.net.BindException;
import java.net.SocketException;

/**
 * A factory to create UDP sockets from a SocketFactory.
 */
public final class UdpSocketFactory implements SocketFactory {

  /**
   * Create UDPSocketFactory based on given SocketFactory.
   */
  public UdpSocketFactory(OpenableSocket socketFactory) {
    this.socketFactory = socketFactory;
  }

  @Override
  public final UdpSocketBase createSocket(SocketSystem system, UdpEndpoint address) {
    // Open actual UDP socket with appropriate parameters on given address
    ProxyConnection underlying;
    try {
      // Any SocketException from opening becomes a failed socket instead of propagating, so
      // callers always get a UdpSocketBase back.
      underlying = socketFactory.open(address.address, address.relay);
    } catch (SocketException e) {
      Log.logWithLevel("Cannot listen on " + address + ": " + e.getMessage(), 15, "odsf2udp");
      // The exception decides the error code; see bindFailure.
      return bindFailure(system, address, e);
    }

    // We succeeded wrapping the actual UDP socket in an UDPReader and return that
    return wrapUdpSocket(system, underlying, address);
  }

  @Override
  public final UdpSocketBase createSocket(SocketSystem system, IpAddress address) {

    // Open actual UDP socket with appropriate parameters on given address
    ProxyConnection underlying;
    // The local port is passed as 0. The reader's endpoint is read back from the opened channel
    // below, so it carries the address actually used rather than this request.
    Endpoint endpoint = new Endpoint(address, 0);
    try {
      underlying = socketFactory.open(endpoint, false);
    } catch (SocketException e) {
      Log.logWithSource(e, "Could not create client UDP socket on " + address, 10, "odsf2udp");
      return bindFailure(system, new UdpEndpoint(endpoint), e);
    }

    // We succeeded wrapping the actual UDP socket in an UDPReader and return that
    return wrapUdpSocket(system, underlying, new UdpEndpoint(underlying.getChannel()));
  }

  /** @return String formatted UDPSocketFactory information */
  @Override
  public final String toString() {
    return "UDPSocketFactory from " + socketFactory;
  }

  /**
   * Wrap the underlying socket in a UDP reader (which gives access to a stream of UDP datagrams).
   */
  private static UdpReader wrapUdpSocket(
      SocketSystem system, ProxyConnection underlying, UdpEndpoint address) {

    // Wrap socket in UDPReader
    UdpReader reader = new UdpReader(system.settings, address, underlying);
    // With a null socket, the reader is returned already closed and no reader thread is started.
    if (underlying == null) {
      Log.logWithLevel("Attempt to wrap null underlying socket", 5, "odsf2udp");
      reader.onBegin();
    } else {
      // Let the underlying socket signal the reader
      reader.addRunnable(Tasks.wrapLoad((StoppableResource) underlying));

      // Start a new thread for reading UDP datagrams
      reader.connection = new OctoThread(address.toString(), reader);
      reader.connection.start();
    }
    return reader; // Return the reader, whether or not we bound to its
    // address
  }

  /** Maps a socket exception to a failed socket with the matching error code. */
  private static UdpSocketBase bindFailure(
      SocketSystem system, UdpEndpoint address, SocketException e) {

    // BindException is a subclass of SocketException. It gets its own code and a "cannot bind"
    // prefix so bind failures can be told apart from other open failures.
    if (e instanceof BindException) {
      String m = "cannot bind: " + e.getMessage();
      return UdpSocketBase.create(system, address, 40106, m);
    } else {
      return UdpSocketBase.create(system, address, 40102, e.getMessage());
    }
  }

  /** The factory used to open the underlying sockets. */
  final OpenableSocket socketFactory;
}
