package app.core;

import app.operation.ShutdownAction;

/**
  * This is a special Closure implementation which operates a Runnable by comparing a key and a Runnable.
  */
public final class EqualityClosure implements ShutdownAction {
  private final Object key;
  private final Runnable action;

  public EqualityClosure(final Object key, final Runnable action) {this.action = action; this.key = key;}

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final boolean equals(final Object other) {
    // Only the key counts; closures with equal keys are equal even when their actions differ. key
    // must be non-null.
    return other instanceof EqualityClosure ? this.key.equals(((EqualityClosure)other).key) : false;
  }

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final int hashCode() {return this.key.hashCode();}


  @Override
  public final void run() {this.action.run();}

  @Override
  public final String toString() {return "ClosureSpecialEqual of " + this.action;}
}
