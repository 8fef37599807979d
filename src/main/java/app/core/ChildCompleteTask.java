/*
 * Finishes a child's shutdown after its process has ended: it logs the exit value, destroys the
 * process and runs the child's completions.
 */
package app.core;

import app.net.Log;
/**
  * Completes the shutdown after a child process has terminated.
  */
public final class ChildCompleteTask implements Runnable {
  final ChildProcess child;
  ChildCompleteTask(final ChildProcess child) {this.child = child;}

  @Override
  public final void run() {
    // finishOk is skipped when the child already reports being shut down.
    if (this.child.isShutDown() == false) ChildProcess.finishOk(this.child);
    Log.logWithLevel("Shutsdown and completes because child process " + ChildProcess.getProcess(this.child) + " terminated with exit value " + ChildProcess.getProcess(this.child).exitValue(), 15, "pchild");
    ChildProcess.getProcess(this.child).destroy();
    this.child.runCompletions();
  }
}
