package app.net;

import app.log.PlatformSettings;
import app.operation.ConnectOperation;

/**
 * Runs when the first authentication request has been answered: a 407 challenge is handed to the
 * authenticator, and its answer becomes the request's token.
 */
final class SocksAuthTask implements Runnable {

   SocksAuthTask(HttpAuthRequest owner, ConnectOperation operation, PlatformSettings settings) {
      super();
      this.owner = owner;
      this.operation = operation;
      this.settings = settings;
   }

   final HttpAuthRequest owner;
   final ConnectOperation operation;
   final PlatformSettings settings;

   public final void run() {
      // A failed exchange ends the request with the exchange's code.
      if (!this.operation.isFinal()) {
         HttpAuthRequest.shutdownRequest(this.owner, this.operation.statusCode());
         return;
      }
      HttpResponse response = this.operation.getResult();
      // Without a 407 the proxy needs no token; the token is empty as when there are no settings.
      if (response.formatPragmas() != 407) {
         HttpAuthRequest.setToken(this.owner, "");
         HttpAuthRequest.shutdownRequest(this.owner, 40001);
         return;
      }
      String token = this.settings.respond(response.getHeader(PlatformSettings.DEFAULT_TYPE));
      if (token == null) {
         Log.logWithLevel("Failed to initialize authenticate helper for " + HttpAuthRequest.getSocket(this.owner), 10, "socksys");
         HttpAuthRequest.shutdownRequest(this.owner, 40023);
         return;
      }
      HttpAuthRequest.setToken(this.owner, token);
      HttpAuthRequest.shutdownRequest(this.owner, 40001);
   }
}
