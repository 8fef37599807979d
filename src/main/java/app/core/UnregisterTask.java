/*
 * Runnable that holds a CallbackQueue and a task and, when run, passes the task to the queue's
 * offer method.
 */
package app.core;

/**
 * Task that unregisters a callback from its queue.
 */
public final class UnregisterTask implements Runnable
{
  /**
   * Package-visible so app.core classes can read the target queue.
   */
  final CallbackQueue owner;

  private final Runnable task;

  UnregisterTask(CallbackQueue owner, Runnable task)
  {
    this.owner  = owner;
    this.task = task;
  }

  @Override
  public final void run()
  {
  	owner.offer(task);
  }

  @Override
  public final String toString()
  {
    return "arUnregister of " + task + " in " + owner;
  }
}
