package app.operation;

/**
 * When run, shuts the owner down with the reason given at construction.
 */
public final class ShutdownReasonTask implements Runnable {
  final AbstractStatusObject owner;
  private final CodedReason reason;

  ShutdownReasonTask(AbstractStatusObject owner, CodedReason reason) {
    this.owner = owner;
    this.reason = reason;
  }

  @Override
  public final void run() {
    this.owner.shutdownWithReason(this.reason);
  }

  @Override
  public final String toString() {
    return "arShutdown of " + this.owner + " with " + this.reason;
  }
}
