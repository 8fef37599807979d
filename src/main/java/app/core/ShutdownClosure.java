package app.core;

import app.net.StoppableResource;
import app.operation.ShutdownAction;

/**
  * This is a Closure which operates stopping StoppableResource.
  */
public final class ShutdownClosure implements ShutdownAction {
  private final StoppableResource closure;

  public ShutdownClosure(final StoppableResource closure) {this.closure = closure;}

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final boolean equals(final Object other) {
    // Equality and hash follow the wrapped StoppableResource, so closures over equal objects are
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
  public final void run() {this.closure.stop();}

  @Override
  public final String toString() {return "ClosureShutdown of " + this.closure;}
}
