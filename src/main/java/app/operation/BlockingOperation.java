package app.operation;

/**
 * Operation whose work blocks, so it runs in a thread of its own (TaskRunnable). Starting it
 * registers it with the component, which then does not finish its shutdown before the work has
 * ended. The result of runCompletions becomes the shutdown reason of the operation, on the
 * component's thread (BlockingResultTask).
 */
public abstract class BlockingOperation extends SchedulingShutdown {
  private final String name;
  /**
   * The thread doing the work, until it has delivered the result.
   */
  TaskRunnable runner;

  protected BlockingOperation(SyncTSComponent context, String name) {
    super(context);
    this.name = name;
  }

  /**
   * The blocking work; runs in the operation's own thread and returns how it ended.
   */
  protected abstract CodedReason runCompletions();

  /**
   * The watcher stops this operation when it shuts down itself.
   */
  protected final void setWatcher(ImmediateShutdown watcher) {
    watcher.addCheckedChild(this);
  }

  /**
   * Starts the thread, unless the component is shut down already.
   */
  @Override
  protected final void onStart() {
    if (!this.context.registerId(this)) {
      shutdownWithReason(Outcome.shutdownCalled);
      return;
    }
    this.runner = new TaskRunnable(this, this.name);
    this.runner.start();
  }

  /**
   * Drops the registration that start made with the component.
   */
  static void releaseWith(BlockingOperation operation, Object id) {
    operation.context.unregisterId(id);
  }

  static void applyResult(BlockingOperation operation, CodedReason reason) {
    operation.shutdownWithReason(reason);
  }

  /**
   * Called by the thread when it has handed over its result.
   */
  static void clearWatcher(BlockingOperation operation) {
    operation.runner = null;
  }

  @Override
  public String toString() {
    return "blocking operation " + this.name;
  }
}
