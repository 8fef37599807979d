/*
 * Runnable that calls ListenDelegator.attach on the delegator given at construction.
 */
package app.net;

public final class HandoffTask implements Runnable
{
  final ListenDelegator target;

  HandoffTask(ListenDelegator own)
  {
    this.target = own;
  }

  public final void run()
  {
    ListenDelegator.attach(this.target);
  }
}
