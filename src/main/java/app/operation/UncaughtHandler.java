/*
 * Handles an uncaught error for a component: it passes the error to the current thread, clears
 * immortal and sets shutdownDone. The first error marks the component through markStarted and
 * shuts it down unexpectedly. Any later error logs at level 138 and requests shutdown.
 */
package app.operation;

import app.net.Log;
import app.net.OctoThread;

public final class UncaughtHandler implements ErrorListener {
  final SyncTSComponent owner;

  UncaughtHandler(SyncTSComponent owner) {
    this.owner = owner;
  }

  @Override
  public final void onError(Throwable error) {
    OctoThread.current().handleError(error);
    this.owner.immortal = false;
    this.owner.shutdownDone = true;
    if (!SyncTSComponent.hasStarted(this.owner)) {
      SyncTSComponent.markStarted(this.owner);
      SyncTSComponent.shutdownUnexpectedly(this.owner);
    } else {
      Log.logWithLevel("This is the second RuntimeException; we will exit immediately", 138, "syncts");
      SyncTSComponent.requestShutdown(this.owner);
    } 
  }
}
