/*
 * Finishes a StreamSocket connect as a cancelable step. If a pending Exchange handler is waiting
 * and the connection can flush, it is cleared and told the socket connected. The step then
 * dispatches the connection's read and write readiness and runs the socket's finish step.
 */
package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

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
      if(StreamSocket.getPendingHandler(this.owner4) != null && StreamSocket.getConnection(this.owner4).canFlush())
      {
         Exchange pending = StreamSocket.getPendingHandler(this.owner4);
         // The handler is cleared before the callback, so a later run of this step finds no
         // handler to notify.
         StreamSocket.clearPendingHandler(this.owner4);
         pending.onConnected(this.owner4);
      }

      this.owner4.dispatchReady(StreamSocket.getConnection(this.owner4).canRead(), StreamSocket.getConnection(this.owner4).canWrite());
      StreamSocket.runFinishStep(this.owner4);
   }
}
