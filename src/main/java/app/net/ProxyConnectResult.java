/*
 * Acts on the proxy's reply to a connect: status 200 hands this stream to the exchange; any other
 * status logs the proxy's text and aborts the exchange with 40108 for 407 or 40100 otherwise,
 * carrying that text as reason.
 */
package app.net;

import app.operation.ShutdownReasons;

public final class ProxyConnectResult implements Runnable {
   private final HttpUrlStream owner;
   private final Exchange handler;
   private final String address;

   ProxyConnectResult(HttpUrlStream owner, Exchange handler, String address) {
      this.owner = owner;
      this.handler = handler;
      this.address = address;
   }

   @Override
   public final void run() {
      HttpResponse response = this.owner.getOutput();
      if(response.formatPragmas() == 200) {
         this.handler.acceptConnection(this.owner);
      } else {
         String reason = response.contentLengthLine();
         Log.logWithLevel("Could not connect to " + this.address + ": proxy said " + response.contentLengthLine(), 15, "socksys");
         // 407: the proxy requires authentication
         int code;
         if(response.formatPragmas() == 407) {
            code = 40108;
         } else {
            code = 40100;
         }

         this.handler.abortWith(ShutdownReasons.forCodeWithText(code, reason));
      }

   }
}
