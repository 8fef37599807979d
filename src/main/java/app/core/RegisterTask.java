/*
 * Runnable that, when run, posts the stored task to its CallbackQueue.
 */
package app.core;

/**
 * Task that registers a callback with its queue.
 */
public final class RegisterTask implements Runnable
{
  /**
   * Package-visible, unlike task, so app.core classes can read the queue this task targets.
   */
  final CallbackQueue owner;

  private final Runnable task;

  RegisterTask(CallbackQueue registar, Runnable task)
  {
    this.owner  = registar;
    this.task = task;
  }

  @Override
  public final void run()
  {
  	owner.post(task);
  }

  @Override
  public final String toString()
  {
    return "arRegister of " + task + " in " + owner;
  }
}
