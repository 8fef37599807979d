package app.core;

import app.net.Assert;
import app.operation.Outcome;
import app.operation.ShutdownAction;
import app.operation.ShutdownListener;

/**
  * This is a Closure which reports an Outcome to a ShutdownListener.
  */
public final class StopClosure implements ShutdownAction {
  private final Outcome key;
  private final ShutdownListener stoppable;

  public StopClosure(final ShutdownListener stoppable, final Outcome key) {
    // A null listener fails the assertion.
    if (stoppable == null) Assert.assertThat(false, "example.util.misc.Closure.java(Closure.java:130)");
    this.stoppable = stoppable;
    this.key = key;
  }

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final boolean equals(final Object other) {
    // Only the listener counts: closures with different Outcomes but the same listener are equal.
    return other instanceof StopClosure ? this.stoppable.equals(((StopClosure)other).stoppable) : false;
  }

/**
  * This method overrides the inherited one to tell objects with equality closures
  * apart.
  */
  @Override
  public final int hashCode() {return this.stoppable.hashCode();}


  @Override
  public final void run() {this.stoppable.onEnd(this.key);}

  @Override
  public final String toString() {return "ClosureStopEq of " + this.stoppable;}
}
