package app.operation;

/**
 * Runs when an essential child shuts down: the owner then takes over the child's status, under
 * the label. Equality looks only at owner and child, so a new instance removes one added before
 * whatever its label.
 */
public final class EssentialShutdown implements Runnable {
  final ImmediateShutdown owner;
  private final TaskHost child;
  private final String label;

  EssentialShutdown(ImmediateShutdown owner, TaskHost child, String label, byte marker) {
    this.owner = owner;
    this.child = child;
    this.label = label;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof EssentialShutdown && ((EssentialShutdown) o).owner == this.owner
        && ((EssentialShutdown) o).child == this.child;
  }

  @Override
  public final int hashCode() {
    return System.identityHashCode(this.owner) ^ System.identityHashCode(this.child);
  }

  @Override
  public final void run() {
    this.owner.takeOverWithLabel(this.child, this.label);
  }

  @Override
  public final String toString() {
    return "arEssential " + this.child + " of " + this.owner;
  }
}
