/*
 * Wraps a listening NIO ServerSocketChannel as a stream provider and converts between the
 * program's Endpoint type and socket addresses. openStream accepts one pending connection and
 * wraps it as a NioSocket.
 */
package app.net;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public final class ServerChannel extends NioChannel implements StreamProvider {
  ServerSocketChannel channel;

  ServerChannel(ServerSocketChannel channel) {
    this.channel = channel;
  }
  
  @Override public final void bind(Endpoint endpoint) throws IOException {
    // A null endpoint is passed as null, which ServerSocket binds to an automatically chosen port
    // and local address.
    channel.socket().bind(null==endpoint?null:SocketAddresses.toSocketAddress(endpoint));
  }

  @Override public final void setReuseAddress(boolean b) {try {
    channel.socket().setReuseAddress(b);
  } catch (IOException e1) {
    // A failure to set the option is only logged and is not propagated.
    Log.logWithSource("When setting reuseAddress: " + e1, null, 138, "nio");
   }
  }

  @Override final AbstractSelectableChannel getChannel() {return channel;}

  @Override public final PlatformSocket openStream() throws IOException {
    final SocketChannel socketChannel = channel.accept();
    // On a non-blocking channel accept returns null when no connection is pending; that null is
    // passed on to the caller.
    return socketChannel==null?null:new NioSocket(socketChannel, true);
  }

  @Override public final Endpoint getLocalAddress() {
    return SocketAddresses.toEndpoint(channel.socket().getLocalSocketAddress());
  }
}
