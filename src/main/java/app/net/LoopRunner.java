/*
 * Drives a socket's write handler in a loop after clearing its close-scheduled flag.
 */
package app.net;

public final class LoopRunner implements Runnable {
  final Http10Socket socket;

  LoopRunner(final Http10Socket socket) {
    this.socket = socket;
  }

  @Override
  public final void run() {
    final Http10Socket s = socket;
    Http10Socket.clearCloseScheduled(s);

    // The loop ends when the write handler becomes null, or when a live socket's dispatch returns
    // false. After shutdown the dispatch result is ignored, so the loop runs until the handler is
    // gone.
    while (true) {
      WriteHandler h = s.writeHandler;
      if (h == null) return;

      if (s.isShutDown()) {
        s.dispatchReady(false, true);
      }

      else if (!s.dispatchReady(false, Http10Socket.isReady(s))) {
        return;
      }
    }
  }
}
