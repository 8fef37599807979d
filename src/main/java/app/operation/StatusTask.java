package app.operation;

/**
 * ShutdownAware whose actions are either run immediately or queued.
 */
public abstract interface StatusTask extends ShutdownTarget
{
  public abstract boolean tryRunNow(ShutdownAction paramShutdownAction);
  
  public abstract boolean tryQueue(ShutdownAction paramShutdownAction);
  
  public abstract boolean isShutdownComplete();
}
