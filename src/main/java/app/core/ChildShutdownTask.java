package app.core;

import app.net.Log;
/**
  * Completes the shutdown when a killed child process did not terminate in time.
  */
public final class ChildShutdownTask implements Runnable {
  final ChildProcess child;
  ChildShutdownTask(final ChildProcess child) {this.child = child;}

  @Override
  public final void run() {
    // Runs after the poll interval that followed the kill. Completion goes ahead without further
    // waiting for the process.
    Log.logWithLevel("We will complete our shutdown because child process " + ChildProcess.getProcess(this.child) + " did not seem to die after kill within " + ChildProcess.getPollMillis(this.child), 138, "pchild");
    this.child.runCompletions();
  }
}
