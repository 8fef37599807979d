/*
 * Runnable that reports the wrapped connect task as connected through
 * SocketAddressConnect.onConnected.
 */
package app.net;

public final class TaskDispatcher implements Runnable {
  final SocketAddressConnect task;

  TaskDispatcher(SocketAddressConnect task) {
    this.task = task;
  }

  @Override public final void run() {
    SocketAddressConnect.onConnected(task);
  }
}
