/*
 * Keeps calling the owner's dispatchReady, passing whether it has started or its reader holds
 * data, and whether a buffer exists with less available than bufferLimit.
 */
package app.net;

import app.operation.CancelableRunnable;
import app.operation.TaskHost;

public final class WaitLoop extends CancelableRunnable {
  final ReceiveStream owner7;

  WaitLoop(ReceiveStream owner7, TaskHost component) {
    super(component);
    this.owner7 = owner7;
  }

  /**
   * The loop body is empty, and the arguments are re-evaluated before each call.
   */
  @Override
  public final void execute() {
    // repeats as long as the owner reports progress
    while (owner7.dispatchReady(owner7.started
        || (!ReceiveStream.getReader(owner7).isEmpty()),
        (ReceiveStream.getBuffer(owner7) != null)
            && (ReceiveStream.getBuffer(owner7).available() < owner7.bufferLimit))) {
    }
  }
}
