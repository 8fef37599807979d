package app.operation;

import app.core.HashMix;

/**
 * When run, removes child from parent's callback list. Equality lets a fresh instance remove one
 * that was added earlier.
 */
public final class UnregisterRunnableChild implements Runnable {
  final ImmediateShutdown parent;
  private final Runnable child;
  private final int hash;

  private UnregisterRunnableChild(ImmediateShutdown paramImmediateShutdown, Runnable paramRunnable)
  {
    this.parent = paramImmediateShutdown;
    this.child = paramRunnable;
    // The hash is fixed at construction, and a null parent or child contributes 0. equals compares
    // parent by identity and child by equals.
    this.hash = 
      HashMix.mix((paramImmediateShutdown == null) ? 0 : paramImmediateShutdown.hashCode(), (paramRunnable != null) ? paramRunnable.hashCode() : 0);
  }

  // Package-visible entry to the private constructor.
  UnregisterRunnableChild(ImmediateShutdown paramImmediateShutdown, Runnable paramRunnable, byte paramByte)
  {
    this(paramImmediateShutdown, paramRunnable);
  }
  
  @Override
  public final boolean equals(Object paramObject) {
    return (paramObject instanceof UnregisterRunnableChild) && 
      ((UnregisterRunnableChild)paramObject).parent == this.parent && ((UnregisterRunnableChild)paramObject).child.equals(this.child);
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
