/*
 * Counts calls since the first call after a reset. tryAcquire returns true only once there have
 * been at least 20 such calls and 10000 clock units have passed since that first call.
 */
package app.core;

import app.net.MonotonicClock;

public final class RateLimiter
{
	private final int maxCount= 20;
	private final int interval= 10000;
	private long lastTime= -1;
	private int count;

	public RateLimiter()
	{

	}

	public final boolean tryAcquire()
	{
		if (lastTime==-1)
		{
			lastTime= MonotonicClock.now();
			count= 1;
		}
		else count++;

		// Once both limits are met, later calls keep returning true until reset, because count is
		// never lowered here.
		return count>=maxCount && lastTime+interval<=MonotonicClock.now();
	}

	public final void reset()
	{
		lastTime= -1;
	}
}
