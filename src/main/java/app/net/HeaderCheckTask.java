/*
 * Checks the poller of an Http10Socket that has not shut down and decides what happens to the
 * socket. If the poller is not final, the socket is shut down with the poller as the reason. A
 * completed poller whose response has status 200 switches the socket to forwarding: it appends the
 * label to the target path, sets ready, writes any pending data and arms the retry task. A final
 * poller that is not complete, or any other status, closes the socket with code 40104.
 */
package app.net;

import app.operation.ShutdownReason;

public final class HeaderCheckTask implements Runnable
{
   final Http10Socket owner;

   HeaderCheckTask(Http10Socket owner)
   {
      this.owner = owner;
   }

   @Override
   public final void run()
   {
      if(!this.owner.isShutDown())
      {
         if(!Http10Socket.getPoller(this.owner).isFinal())
         {
            Log.logWithLevel("We shutdown " + this.owner + " because essential object " + Http10Socket.getPoller(this.owner) + " shutdown with status " + Http10Socket.getPoller(this.owner).statusText(), 10, "http10cc");
            Http10Socket.routeRequest(this.owner, (ShutdownReason)Http10Socket.getPoller(this.owner));
         }
         else if(Http10Socket.getPoller(this.owner).isComplete())
         {
            HttpResponse response = Http10Socket.getPoller(this.owner).getResponse();
            if(response.formatPragmas() == 200)
            {
               Log.logWithLevel(this.owner + " received write header\n" + response + "\n from " + this.owner.getRemoteEnd(), 15, "http10cc");
               String clientId;
               // The label is replaced only by a non-empty client id header; otherwise the
               // existing label is used in the path below.
               if((clientId = response.getHeader(Http10Connector.clientIdHeader)) != null && clientId.length() > 0)
               {
                  Http10Socket.setLabel(this.owner, clientId);
               }

               // For example, target path /in with label abc becomes /in/abc.
               Http10Socket.setTarget(this.owner, Http10Socket.getTarget(this.owner).withPath(Http10Socket.getTarget(this.owner).path + "/" + Http10Socket.getLabel(this.owner)));
               Http10Socket.markForwarding(this.owner);
               // ready is set before the pending data is written, so the socket is already marked
               // ready when that data goes out.
               this.owner.ready = true;
               if(this.owner.pendingData != null)
               {
                  Http10Socket.getChannel(this.owner).write(this.owner.pendingData);
               }

               // The retry task is scheduled 5000 ms later and is also wrapped and registered as a
               // hook on the socket.
               this.owner.getContext().scheduleDelayed(5000L, Http10Socket.getRetryTask(this.owner));
               Http10Socket.addHook(this.owner, this.owner.getContext().wrapRunnable(Http10Socket.getRetryTask(this.owner)));
            }
            else
            {
               Log.logWithLevel(this.owner + " received\n" + response + "\n from " + this.owner.getRemoteEnd() + " but expected 200 OK - shutdown.", 10, "http10cc");
               Http10Socket.closeWithCode(this.owner, 40104);
            }
         }
         else
         {
            // A final poller that is not complete means no header was read. This is closed with
            // the same code 40104 as a non-200 status.
            Log.logWithLevel("We shutdown " + this.owner + " because object " + Http10Socket.getPoller(this.owner) + "shutdown but no header was read from " + this.owner.getRemoteEnd(), 10, "http10cc");
            Http10Socket.closeWithCode(this.owner, 40104);
         }

      }
   }
}
