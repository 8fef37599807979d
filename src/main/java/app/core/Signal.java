package app.core;

import app.net.TimedWaiter;
import app.operation.ShutdownAction;

/**
 * Monitor for a thread, allowing one thread to signal another
 * (which is blocked, waiting for the event).
 */
public final class Signal extends TimedWaiter implements ShutdownAction
{
  /**
   * The flag keeps a signal sent before awaitSignal from being lost. awaitSignal clears it, so
   * each signal releases one wait.
   */
  private boolean signaled = false;
  
  /**
   * Sends a signal, notifying a thread that is blocked, waiting
   * for such a signal.
   */
  public synchronized final void signal()
  {
    signaled = true;
    notify();
  }

  /**
   * Blocks until another thread signals this object.
   */
  public synchronized final void awaitSignal()
  {
    while (!signaled)
      waitFor(0L);

    signaled = false;
  }

  @Override
  public final void run()
  {
    signal();
  }
  
	private Signal() { }

	public Signal(byte marker)
	{
		this();
	}
}
