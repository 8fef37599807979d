/*
 * Creates UDP sockets for a SocketSystem from a UdpEndpoint or an IpAddress.
 */
package app.net;

public interface SocketFactory {
    UdpSocketBase createSocket(SocketSystem socketSystem, UdpEndpoint udpEndpoint);

    UdpSocketBase createSocket(SocketSystem socketSystem, IpAddress ipAddress);
}
