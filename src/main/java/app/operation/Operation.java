package app.operation;

/**
 * Base of the client's asynchronous operations (sessions, connections, lookups): started once on
 * its component, it runs onOperationStart and then lives until it shuts down.
 */
public abstract class Operation extends SchedulingShutdown {

  protected Operation(SyncTSComponent context) {
    super(context);
  }

  /**
   * Runs once, on the component's thread, when the operation is started.
   */
  protected abstract void onOperationStart();

  @Override
  protected final void onStart() {
    onOperationStart();
  }

  /**
   * True once started and until shut down.
   */
  public final boolean isRunning() {
    return isStarted() && isStillRunning();
  }
}
