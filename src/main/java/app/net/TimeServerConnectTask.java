/*
 * Runs after the connection attempt of a TimeRequest: on success it sends the request, and on
 * failure it logs the failure and passes it to handleFailure.
 */
package app.net;

/**
 * Runs when the TCP connection to the timeserver of a TimeRequest is done.
 */
public final class TimeServerConnectTask implements Runnable
{
   final TimeRequest connector;

   TimeServerConnectTask(TimeRequest connector)
   {
      this.connector = connector;
   }

   @Override
   public final void run()
   {
      // If the request has already stopped, the connection is ended with the request's response
      // target instead.
      if (connector.isStillRunning())
      {
         if (TimeRequest.getConnection(connector).isSuccessful())
            TimeRequest.sendRequest(connector);
         else
         {
            Log.logWithLevel("TCP connection to timeserver " + connector.serverName
               + " failed: " + TimeRequest.getConnection(connector).statusText(), 12, "TimeGetter");
            TimeRequest.handleFailure(connector, TimeRequest.getConnection(connector), "connect");
         }
      }
      else
         TimeRequest.getConnection(connector).onEnd(TimeRequest.getResponseTarget(connector));
   }
}
