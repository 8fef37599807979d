package app.core;

import app.net.Stoppable2;
import app.operation.ShutdownAction;

/**
  * This is a Closure which operates stopping Stoppable2.
  */
public final class ShutdownClosure implements ShutdownAction {
  private final Stoppable2 closure;

  public ShutdownClosure(final Stoppable2 closure) {this.closure = closure;}

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final boolean equals(final Object other) {
    // Equality and hash follow the wrapped Stoppable2, so closures over equal objects are
    // interchangeable.
    return other instanceof ShutdownClosure ? this.closure.equals(((ShutdownClosure)other).closure) : false;
  }

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final int hashCode() {return this.closure.hashCode();}


  @Override
  public final void run() {this.closure.stop2();}

  @Override
  public final String toString() {return "ClosureShutdown of " + this.closure;}
}
