/*
 * Removes a child runnable from its parent's callbacks when run. Equality compares parent identity
 * and child equality, and the hash is mixed once at construction, so a freshly built instance can
 * find and remove a registered one.
 */
package app.operation;

import app.core.HashMix;

public final class UnregisterRunnableChild implements Runnable {
  final ImmediateShutdown parent;
  private final Runnable child;
  private final int hash;

  private UnregisterRunnableChild(ImmediateShutdown parent, Runnable child)
  {
    this.parent = parent;
    this.child = child;
    this.hash = 
      HashMix.mix((parent == null) ? 0 : parent.hashCode(), (child != null) ? child.hashCode() : 0);
  }

  // Package-visible entry to the private constructor.
  UnregisterRunnableChild(ImmediateShutdown parent, Runnable child, byte marker)
  {
    this(parent, child);
  }
  
  @Override
  public final boolean equals(Object obj) {
    // Rule: hashCode agrees with equals only if the child's hashCode agrees with its own equals.
    return (obj instanceof UnregisterRunnableChild) && 
      ((UnregisterRunnableChild)obj).parent == this.parent && ((UnregisterRunnableChild)obj).child.equals(this.child);
  }
  
  @Override
  public final int hashCode() {
    return this.hash;
  }
  
  @Override
  public final void run() {
    this.parent.unregisterRunnable(this.child);
  }
  
  @Override
  public final String toString() {
    return "UnregisterRunnableChild for " + this.parent;
  }
}
