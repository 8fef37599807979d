package app.net;

import app.operation.SyncTSComponent;

/**
 * 	Records how many bytes have been sent/received, split into a ring
 * 	of 32 consecutive time windows.
 */
public final class BandwidthRater extends TimedWaiter
{
	private final TimedWaiter	lock;
	private final long[]		windowBytes; //The number of bytes sent/received in each window.
	private long				windowTotal; //A cache of the sum of windowBytes.
	private int					windowIndex; //Index into windowBytes of current window
	private long				windowEnd; //The time this window will end.
	private final SyncTSComponent connection;
	
	public BandwidthRater(SyncTSComponent connection)
	{
		lock = TimedWaiter.forObject("bwrater");
		this.connection = connection;
		// Rounds the start up to the next multiple of 128, e.g. 1000 becomes 1024, so every window
		// covers 128 time units.
		windowEnd = (connection.getCurrentTicks() + 128L - 1L) & ~0x7fL;
		windowBytes = new long[32];
		windowIndex = 0;
	}
	
	public final void recordBytes(long byteCount)
	{
		connection.ensureThread();
		synchronized (lock)
		{			
			
			long currentTime = connection.currentMillis(); 
			if (currentTime >= windowEnd)
			{
				// A gap of 4096 (32 windows of 128) would drop every window anyway, so clearing
				// them directly avoids stepping through each one.
				if (currentTime >= windowEnd + 4096L)
				{
					//Haven't received any messages for too long. Zero all windows.
					windowTotal = 0;
					for (int i = 0; i < windowBytes.length; i++)									
						windowBytes[i] = 0;
					windowEnd = (currentTime + 128L - 1L) & ~0x7fL;																										
				}
				else
				{
					// Steps once per elapsed window, so a gap of three windows clears three slots.
					while (currentTime >= windowEnd)
					{
						//Move to next window, dropping the oldest one from the total.
						windowIndex = (windowIndex + 1) & 0x1f;
						windowTotal -= windowBytes[windowIndex];
						windowBytes[windowIndex] = 0;
						windowEnd += 128L;					
					}
				}				
			}
			windowBytes[windowIndex] += byteCount;
			windowTotal += byteCount; 
		}
	}

}
