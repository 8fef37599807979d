/*
 * Runnable that, while its Http10Stream is not shut down, checks the stream's upstream socket; if
 * that socket is not final, it logs and passes the upstream to Http10Stream.acceptSource.
 */
package app.net;

public final class ShutdownWatchdog implements Runnable
{
  final Http10Stream owner;

  ShutdownWatchdog(Http10Stream owner) {
    this.owner = owner;
  }

  public final void run() {
    if (!this.owner.isShutDown()) {
      ManagedSocket upstream = Http10Stream.getUpstream(this.owner); if (!upstream.isFinal()) {
        Log.logWithLevel("We shutdown " + this.owner + " because essential object " + Http10Stream.getUpstream(this.owner) + " shutdown with status " + Http10Stream.getUpstream(this.owner).statusText(), 10, "http10sc");

        Http10Stream.acceptSource(this.owner, Http10Stream.getUpstream(this.owner));
      }
    }
  }
}
