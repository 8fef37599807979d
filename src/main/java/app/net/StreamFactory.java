/*
 * Interface for creating a stream holder for a TCP address and for starting a connect toward an
 * endpoint on an exchange.
 */
package app.net;

public interface StreamFactory
{
    public BodyHolder create(final SocketSystem p0, final TcpAddress p1);
    
    public void connect(final Endpoint p0, final boolean p1, final TcpAddress p2, final Exchange p3);
}
