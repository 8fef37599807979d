/*
 * A shutdown target that can run or queue shutdown actions and report whether shutdown is
 * complete.
 */
package app.operation;

public abstract interface StatusTask extends ShutdownTarget
{
  public abstract boolean tryRunNow(ShutdownAction action);
  
  public abstract boolean tryQueue(ShutdownAction action);
  
  public abstract boolean isShutdownComplete();
}
