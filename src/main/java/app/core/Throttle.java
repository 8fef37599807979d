package app.core;

import app.net.Clock;

/**
 * Token-based rate limiter. Tokens accrue from the elapsed clock time
 * as rate * elapsed ms / 8000, up to the cap.
 * Tokens may be taken at any time; the count may then drop below zero.
 */
public final class Throttle
{
	/** The Clock instance used to compute the number of tokens to add */
	private final Clock clock;
	/** The token cap */
	private long cap = 0;
	/** The part below one token left over from the last refill */
	private int remainder;
	/** The tokens that may still be added; Long.MAX_VALUE means unlimited */
	private long limit = 0;
	/** The number of tokens available. This may be zero or negative. */
	private long used = 0;
	/** The last update time */
	private long lastTime;
	/** The rate; tokens accrue as rate * ms / 8000 */
	private long rate;

	/**
	 * Starts with zero tokens and no limit on the tokens still to be added.
	 */
	public Throttle(Clock clock, long rateInBitsPerSecond, long budget)
	{
		this.clock = clock;
		rate = rateInBitsPerSecond;
		cap = budget;
		limit = Long.MAX_VALUE;
		// initialize last time so that first update computes the correct number of tokens
		lastTime = -60l * 1000 * 60;
	}

	public final void refill()
	{
		long now = clock.currentMillis();
		// determine number of tokens to add
		if (lastTime != now)
		{
			long challenge = now - lastTime;
			long product = (rate * challenge);
			long bbConstant;
			// A negative product, or one that does not divide back to the elapsed time, means rate
			// * elapsed overflowed, so the tokens saturate.
			if (rate != 0 && ((product < 0) || (product / rate != now - lastTime)))
			{
				bbConstant = Long.MAX_VALUE;
			}
			else
			{
				// Example: rate 8000, 3 ms elapsed and remainder 500 give 24500, which is 3 tokens
				// with 500 carried over.
				bbConstant = remainder + product;
				if (bbConstant < product)
				{
					// adding the remainder overflowed
					bbConstant = Long.MAX_VALUE;
				}
			}
			lastTime = now;
			// due to truncating division there may remain less than 8000 that is below one token
			// keep track of the delta: bbConstant % 8000
			remainder = (int) (bbConstant % 8000);
			// the actual quotient: bbConstant / 8000
			long next = bbConstant / 8000;
			// deal with reaching the cap and with overflow
			if (this.used + next >= cap || this.used + next < this.used)
			{
				// At the cap only the gap to the cap is added, and nothing when used is already at
				// or above it.
				next = Math.max(0, cap - this.used);
				remainder = 0;
			}
			// the limit caps the tokens still to be added
			if (next >= limit)
			{
				this.used += limit;
				limit = 0;
				// throw away any remainder
				remainder = 0;
			}
			else
			{
				this.used += next;
				if (limit != Long.MAX_VALUE)
				{
					// Long.MAX_VALUE means unlimited and is never decremented.
					limit -= next;
				}
			}
		}
	}

	public final void release(long l)
	{
		// There is no lower bound, so used may go negative and later refills pay that back first.
		this.used -= l;
	}

	/**
	 * @return the number of tokens available
	 */
	public final long getUsed()
	{
		return used;
	}

	public final void setUsed(long remaining)
	{
		used = remaining;
	}

}
