package app.operation;

/**
 * The first shutdown callback of an ImmediateShutdown: runs its onDestroy.
 */
public final class ShutdownTrigger implements Runnable {
  final ImmediateShutdown owner;

  ShutdownTrigger(ImmediateShutdown owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.onDestroy();
  }

  @Override
  public final String toString() {
    return "arDestroy of " + this.owner;
  }
}
