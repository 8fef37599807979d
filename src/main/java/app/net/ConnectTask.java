/*
 * Finishes a connect on a TestHttpClient. It first stores the exchange's channel as the client's
 * pipe. When retries are allowed, it reads the pipe's local end, optionally logs it, and reports
 * that address to the timeline system as the best IP. It then sends control code 6 to the pipe,
 * dispatches completion with the pipe as the child, and calls onDone last.
 */
package app.net;

import app.log.Platform;
import app.operation.ManagedChild;

public final class ConnectTask implements Runnable
{
   final TestHttpClient owner;
   private final Exchange socketHandle;
   private final Endpoint callback;
   private final Runnable onDone;

   ConnectTask(TestHttpClient owner, Exchange socketHandle, Endpoint callback, Runnable onDone)
   {
      this.owner = owner;
      this.socketHandle = socketHandle;
      this.callback = callback;
      this.onDone = onDone;
   }

   @Override
   public final void run()
   {
      // The pipe must be set first, because every later step reads it back through getPipe.
      TestHttpClient.setPipe(this.owner, this.socketHandle.getChannel());
      if(TestHttpClient.isRetryAllowed(this.owner))
      {
         Endpoint localEnd = TestHttpClient.getPipe(this.owner).getLocalEnd().rootMethod();
         IpAddress address;
         if(TestHttpClient.isLogEnabled(this.owner))
         {
            Log.logWithLevel("We should be connected to " + this.socketHandle.getRemoteAddress() + " now. Local end of the socket is " + localEnd, 20, "pe.TsHTTP");
         }

         address = localEnd.getAddress();
         if(address.isLoopback())
         {
            Platform.getPlatform();
            this.callback.getAddress();
         }

         // The address is reported whether or not it is a loopback address.
         this.owner.context.getTimeline().system.updateBestIp(address);
      }

      TestHttpClient.getPipe(this.owner).handleControl(6, Integer.valueOf(0));
      TestHttpClient.dispatchCompletion(this.owner, (ManagedChild)TestHttpClient.getPipe(this.owner));
      this.onDone.run();
   }
}
