/*
 * Wraps a started Process and ties it to the shutdown handling of its context. The constructor
 * builds four task objects bound to this instance, registers this as a preventor and the wait task
 * as a child task, and starts a ProcessWaitTask thread that runs the completion task through a
 * cancellable wrapper. The package-level static getters expose the fields to those tasks.
 * runCompletions runs its body once, cancelling the kill and exit-watch tasks and removing the
 * preventor.
 */
package app.core;

import app.net.Log;
import app.operation.ShutdownAction;
import app.operation.StandardShutdown;
import app.operation.SyncTSComponent;

public final class ChildProcess extends StandardShutdown {
  private final Process process;
  private final Runnable killer;
  private final Runnable exitWatcher;
  private final Runnable waitTask;
  private final Runnable waiter;
  private final long timeoutMillis;
  private final int pollMillis;
  private boolean closed = false;

  public ChildProcess(SyncTSComponent context, Process child) {
    super(context);
    Log.logWithLevel("Created child process " + child, 15, "pchild");
    this.process = child;
    this.exitWatcher = new ChildShutdownTask(this);
    this.killer = new ChildKillTask(this);
    this.waiter = new ChildWaitTask(this);
    this.waitTask = new ChildCompleteTask(this);
    // Both timings are fixed at 15000 ms and 2000 ms; no constructor parameter changes them.
    this.timeoutMillis = 15000;
    this.pollMillis = 2000;
    addPreventor(this);
    addChildTask(waiter);
    ShutdownAction cancellableWait = context.wrapCancellable(waitTask);
    ProcessWaitTask waitForExitThread = new ProcessWaitTask("process waiting", child, cancellableWait);
    waitForExitThread.start();
  }

  static Process getProcess(ChildProcess child) {
    return child.process;
  }

  static Runnable getKiller(ChildProcess child) {
    return child.killer;
  }

  static Runnable getExitWatcher(ChildProcess child) {
    return child.exitWatcher;
  }

  static long getTimeoutMillis(ChildProcess child) {
    return child.timeoutMillis;
  }

  static int getPollMillis(ChildProcess child) {
    return child.pollMillis;
  }

  static boolean isClosed(ChildProcess child) {
    return child.closed;
  }

  /**
   * The process has ended by itself: this object shuts down with Ok.
   */
  static boolean finishOk(ChildProcess child) {
    return child.shutdownWithCode(40001);
  }

  final void runCompletions() {
    if (!closed) {
      closed = true;
      context.cancelTask(killer);
      context.cancelTask(exitWatcher);
      removePreventor(this);
    }
  }
}
