package app.core;

import app.net.MonotonicClock;
import app.net.TimedWaiter;

/**
 * Counting gate that lets threads wait, for a bounded time,
 * until the count is positive.
 */
public final class CountGate
{
	private final TimedWaiter lock  = TimedWaiter.forObject(this);
	
	private int count  = 0;

	public CountGate(int initialCount)
	{
		count = initialCount;
	}
	
	/**
	 * Increments the count, waking threads waiting for the count
	 * to become positive.
	 */
	public final void acquire()
	{
		synchronized (lock)
		{
		  count += 1;
		  // Waiters block only while count <= 0, so only the step to 1 needs to wake them.
		  if (count == 1)
		  	lock.notifyAll();
		}
	}
	
	/**
	 * Decrements the count.
	 */
	public final void release()
	{
		synchronized (lock)
		{
      count -= 1;
    }
	}
	
	/**
	 * Waits until the count is positive or five seconds have passed.
	 */
	public final void awaitPositive()
	{
		long timeout = 5000;
		
		if (timeout <= 0)
		{
			synchronized(lock)
			{
				while (count <= 0)
					lock.waitFor(0L);
				return;
			}
		}

		// The deadline is on the monotonic clock, so early wakeups wait only the remaining time.
		// On timeout the method returns even if the count is not positive.
		long runtill = MonotonicClock.now() + timeout;

		synchronized(lock)
		{
			while (true)
			{
				if (count > 0)
					return;
				
				lock.waitFor(timeout);
				
				timeout = runtill - MonotonicClock.now();
				
				if (timeout <= 0)
					return;
			}
		}
	}
}
