/*
 * Listener for acknowledged byte totals and window deltas, plus shutdown callbacks.
 */
package app.net;

import app.operation.ShutdownListener;

public interface FlowListener extends ShutdownListener {
  void onBytesAcked(long bytes);

  void consumeWindow(long bytes);
}
