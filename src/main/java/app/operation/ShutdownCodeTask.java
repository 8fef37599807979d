package app.operation;

/**
 * When run, shuts the owner down with the code given at construction.
 */
public final class ShutdownCodeTask implements Runnable {
  final AbstractStatusObject owner;
  private final int code;

  ShutdownCodeTask(AbstractStatusObject owner, int code) {
    this.owner = owner;
    this.code = code;
  }

  @Override
  public final void run() {
    this.owner.shutdownWithCode(this.code);
  }

  @Override
  public final String toString() {
    return "arShutdown of " + this.owner + " with " + StatusCodes.describeStatus(this.code);
  }
}
