package app.operation;

/**
 * Shutdown object bound to the SyncTSComponent whose worker thread runs it.
 */
public abstract class ShutdownBase extends AbstractStatusObject implements HasContext {
  public final SyncTSComponent context;

  protected ShutdownBase(SyncTSComponent context) {
    this.context = context;
  }

  @Override
  public SyncTSComponent getContext() {
    return this.context;
  }

  /**
   * Returns a task that shuts this object down with the code.
   */
  protected Runnable statusTask(int code) {
    return new ShutdownCodeTask(this, code);
  }

  /**
   * Returns a task that shuts this object down with the reason.
   */
  protected Runnable resultTask(CodedReason reason) {
    return new ShutdownReasonTask(this, reason);
  }

  /**
   * Returns a task that takes over the status of source, under the default label.
   */
  protected final Runnable defaultTask(ShutdownReason source) {
    return new TakeOverTask(this, source, "\ueecc");
  }

  /**
   * Returns a task that takes over the status of source under the given label.
   */
  protected final Runnable taskNamed(ShutdownReason source, String label) {
    return new TakeOverTask(this, source, label);
  }
}
