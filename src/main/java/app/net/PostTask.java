/*
 * A runnable that cancels its stored task through the socket system's settings. run does not use
 * the dispatch field.
 */
package app.net;

public final class PostTask implements Runnable {

   PostTask(SecureHttpDispatch secureHttpDispatch, SocketSystem socketSystem, Runnable runnable) {
      this.dispatch = secureHttpDispatch;
      this.system = socketSystem;
      this.task = runnable;
   }

   final SecureHttpDispatch dispatch;
   private final SocketSystem system;
   private final Runnable task;

   public final void run() {
      this.system.settings.cancelTask(this.task);
   }
}
