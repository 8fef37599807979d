/*
 * While the selector is live, a final connection makes its server the exam server, records its
 * proxy as the reply and shuts the selector with 40001; otherwise the attempted counter drops by
 * one.
 */
package app.net;

public final class ExamServerCheckTask implements Runnable {
   final ServerSelector owner;
   private final ProxyConnectChannel connection;
   private final IpAddress proxyServer;

   ExamServerCheckTask(ServerSelector owner, ProxyConnectChannel connection, IpAddress proxyServer) {
      this.owner = owner;
      this.connection = connection;
      this.proxyServer = proxyServer;
   }

   @Override
   public final void run() {
      if(!this.owner.isShutDown()) {
         if(this.connection.isFinal()) {
            Log.logWithLevel("Will use the proxy examination server at " + this.proxyServer, 15, "pe.SerSel");
            ServerSelector.setExamServer(this.owner, this.connection.server);
            ServerSelector.setReply(this.owner, this.connection.getProxy());
            ServerSelector.shutdownWith(this.owner, 40001);
         } else if(--this.owner.attempted == 0) {
            ServerSelector.selectNextGroup(this.owner);
         }
      }
   }
}
