package app.operation;

/**
 * When run, the owner takes over the status of the source, under the label.
 */
public final class TakeOverTask implements Runnable {
  final AbstractStatusObject owner;
  private final ShutdownReason source;
  private final String label;

  TakeOverTask(AbstractStatusObject owner, ShutdownReason source, String label) {
    this.owner = owner;
    this.source = source;
    this.label = label;
  }

  @Override
  public final void run() {
    this.owner.takeOverWithLabel(this.source, this.label);
  }

  @Override
  public final String toString() {
    return "arTakeOver by " + this.owner + " from " + this.source;
  }
}
