package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

/**
 * Completes a proxy connect on the socket's task host and attaches the connection's streams.
 */
public final class ProxyConnectFinisher extends CancelableRunnable
{
   final StreamSocket owner4;

   ProxyConnectFinisher(StreamSocket socket, TaskHost host)
   {
      super(host);
      this.owner4 = socket;
   }

   @Override
   protected final void execute()
   {
      // A pending exchange is handed to the socket only if the connection is already connected. It
      // is cleared first, so it is handed over at most once. Streams are attached in either case.
      if(StreamSocket.getPendingHandler(this.owner4) != null && StreamSocket.getConnection(this.owner4).isConnected())
      {
         Exchange pending = StreamSocket.getPendingHandler(this.owner4);
         StreamSocket.clearPending(this.owner4);
         pending.setOwner((TaskHost)this.owner4);
         pending.setListener(this.owner4);
      }

      this.owner4.attachStreams(StreamSocket.getConnection(this.owner4).getInput(), StreamSocket.getConnection(this.owner4).getOutput());
      this.owner4.finishConnect();
   }
}
