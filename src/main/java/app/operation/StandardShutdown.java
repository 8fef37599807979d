package app.operation;

import app.collections.ObjectSet;
import app.net.Log;

/**
 * Shutdown that can be held back. Shutting down runs the shutdown tasks (addChildTask) at once and
 * asks the registered children to stop; the object is finished, and the runnables given to
 * addRunnable run, only when no preventor is left. A registered child that has not stopped yet
 * is such a preventor (ChildCompleter).
 */
public abstract class StandardShutdown extends ShutdownBase implements ManagedChild {
  private final RunnableList shutdownTasks = new RunnableList();
  private final RunnableList completions = new RunnableList();
  /**
   * Null once finished.
   */
  private ObjectSet preventors = new ObjectSet(4);
  /**
   * Completers of registered children; null once shutdown has begun.
   */
  private ObjectSet pendingCompleters = new ObjectSet(4);

  protected StandardShutdown(SyncTSComponent context) {
    super(context);
  }

  static ObjectSet pendingCompletersOf(StandardShutdown shutdown) {
    return shutdown.pendingCompleters;
  }

  /**
   * Holds the finish back until the preventor is removed. Returns false, and holds nothing, once
   * finished.
   */
  protected final boolean addPreventor(Object preventor) {
    return this.preventors != null && this.preventors.add(preventor);
  }

  /**
   * Removing the last preventor after shutdown has begun finishes this object.
   */
  protected final void removePreventor(Object preventor) {
    if (this.preventors != null && this.preventors.remove(preventor)) {
      finishIfUnblocked();
    }
  }

  /**
   * The task runs when shutdown begins, or at once if it has begun already.
   */
  protected final void addChildTask(Runnable task) {
    this.shutdownTasks.addOrRun(task);
  }

  /**
   * The child is asked to stop when this object shuts down, and this object finishes only after
   * the child has. Returns false if the child had finished already.
   */
  protected boolean registerChild(TaskHost child) {
    ChildCompleter completer = new ChildCompleter(this, child);
    boolean added = child.addRunnable(completer);
    if (added) {
      if (this.pendingCompleters != null) {
        this.pendingCompleters.add(completer);
      } else {
        completer.run();
      }
    }
    return added;
  }

  /**
   * Undoes registerChild: the child is no longer asked to stop with this object nor waited for.
   */
  protected final boolean removeChild(TaskHost child) {
    ChildCompleter completer = new ChildCompleter(this, child);
    if (this.pendingCompleters != null) {
      this.pendingCompleters.remove(completer);
    }
    return child.removeRunnable(completer);
  }

  /**
   * Returns a task that removes the preventor when run.
   */
  protected final Runnable removeBlockerTask(Object preventor) {
    return new ShutdownObjectTask(this, preventor);
  }

  /**
   * This object stops, taking over the status of the essential object, once that has stopped.
   */
  protected final boolean addEssential(TaskHost essential) {
    return essential.addRunnable(new EssentialShutdownTask(this, true, essential, 0, "\ueecc"));
  }

  public final boolean isFinished() {
    return this.preventors == null;
  }

  @Override
  public final boolean isShutdownComplete() {
    return isFinished();
  }

  /**
   * The runnable runs once this object is finished; at once, returning false, if it is.
   */
  @Override
  public final boolean addRunnable(Runnable runnable) {
    return this.completions.addRunnable(runnable);
  }

  @Override
  public final boolean removeRunnable(Runnable runnable) {
    return this.completions.removeRunnable(runnable);
  }

  protected Object transformReason(int code, Object reason) {
    return reason;
  }

  /**
   * A code that is not a shutdown code is logged and replaced with 40025. Only the first call
   * shuts down: it sets the final status, runs the shutdown tasks, stops the registered children
   * and finishes if nothing prevents it.
   */
  @Override
  protected final boolean shutdownWithStatus(int code, Object reason) {
    if (!StatusCodes.isShutdownCode(code)) {
      Log.logWithLevel("Not a shutdown status code: " + StatusCodes.describeStatus(code) + ".", 5, "StdShtdn");
      code = 40025;
    }
    if (isShutDown()) {
      return false;
    }
    // transformReason may shut this object down itself; that status is then kept.
    Object transformed = transformReason(code, reason);
    if (!isShutDown()) {
      setFinalStatus(code, transformed);
    } else if (this.shutdownTasks.isClosed()) {
      return true;
    }
    this.shutdownTasks.run();
    ObjectSet completers = this.pendingCompleters;
    this.pendingCompleters = null;
    if (completers != null) {
      Object[] array = completers.toArray();
      for (int i = 0; i < array.length; i++) {
        ((Runnable) array[i]).run();
      }
    }
    finishIfUnblocked();
    return true;
  }

  private void finishIfUnblocked() {
    if (isShutDown() && this.preventors != null && this.preventors.isEmpty()) {
      this.preventors = null;
      this.completions.run();
    }
  }
}
