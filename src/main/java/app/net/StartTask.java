/*
 * Runs MuxConnection.pingCheck on its owner when executed.
 */
package app.net;

public final class StartTask implements Runnable {
  final MuxConnection owner;

  StartTask(MuxConnection owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    MuxConnection.pingCheck(this.owner);
  }
}
