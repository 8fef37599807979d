/*
 * Runs once a child process has outlived its timeout: it logs the system state, destroys the
 * process and schedules the child's exit watcher.
 */
package app.core;

import app.net.Log;
import app.log.Platform;

/**
  * Kills a child process that did not terminate by itself within its timeout.
  */
public final class ChildKillTask implements Runnable {
  final ChildProcess child;
  ChildKillTask(final ChildProcess child) {this.child = child;}

  @Override
  public final void run() {
    Platform.getPlatform().logSystemState();
    Log.logWithLevel("We will kill child process " + ChildProcess.getProcess(this.child) + " because it did not die after a timeout of " + ChildProcess.getTimeoutMillis(this.child), 138, "pchild");

    ChildProcess.getProcess(this.child).destroy();
    // destroy only asks the process to end, so the exit watcher runs after the poll interval to
    // check that it did.
    this.child.context.scheduleDelayed((long)ChildProcess.getPollMillis(this.child), ChildProcess.getExitWatcher(this.child));
  }
}
