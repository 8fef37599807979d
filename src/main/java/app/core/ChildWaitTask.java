package app.core;

import app.net.Log;
/**
  * Waits for a child process to terminate by itself before it gets killed.
  */
public final class ChildWaitTask implements Runnable {
  final ChildProcess child;
  ChildWaitTask(final ChildProcess child) {this.child = child;}

  @Override
  public final void run() {
    // A child that is already closed is not scheduled for killing.
    if (ChildProcess.isClosed(this.child) == false) {
      Log.logWithLevel("We will wait for " + ChildProcess.getTimeoutMillis(this.child) + " ms for child process " + ChildProcess.getProcess(this.child) + " to terminate by itself", 15, "pchild");
      // If the child is still running after timeout millis, the killer task runs.
      this.child.context.scheduleDelayed(ChildProcess.getTimeoutMillis(this.child), ChildProcess.getKiller(this.child));
    }
  }
}
