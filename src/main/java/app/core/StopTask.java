/*
 * Runnable that captures an owner and an Outcome at construction and, when run, passes that
 * outcome to the owner's onEnd.
 */
package app.core;

import app.operation.Outcome;
import app.operation.ShutdownListener;

/**
 * Task that ends an owner with a given reason.
 */
public final class StopTask implements Runnable
{
  private final Outcome          reason;
  private final ShutdownListener owner;

  /**
   * The constructor is package-private, so only app.core code can create these.
   */
  StopTask(ShutdownListener owner, Outcome reason)
  {
    this.owner  = owner;
    this.reason = reason;
  }

  @Override
  public final void run()
  {
    owner.onEnd(reason);
  }

  @Override
  public final String toString()
  {
    return "arStop for " + owner + " with reason " + reason;
  }
}
