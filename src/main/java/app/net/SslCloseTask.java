/*
 * Holds its owning SslStreamChannel, and passes the TaskHost to the CancelableRunnable
 * constructor, which handles scheduling.
 */
package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

/**
 * When executed, runs cleanup on the owner's engineState.
 */
public final class SslCloseTask extends CancelableRunnable {

  SslCloseTask(final SslStreamChannel owner, final TaskHost ctx) {
    super(ctx);
    this.owner5 = owner;
  }

  final SslStreamChannel owner5;

  @Override
  public final void execute() {
    this.owner5.engineState.cleanup();
  }
}
