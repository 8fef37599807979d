package app.operation;

/**
 * Told by the worker of a SyncTSComponent when it goes idle and wakes up again, and when another
 * thread posts work while it waits.
 */
public interface IdleTimer {
  /**
   * The worker is about to wait for at most millis (0: until woken).
   */
  void markIdle(long millis);

  /**
   * The worker has woken up.
   */
  void markWake();

  /**
   * Another thread posted a task.
   */
  void markWaiting();
}
