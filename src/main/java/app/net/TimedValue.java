package app.net;

/** A timed source with start, end and duration values. */
public final class TimedValue extends TimedSource
{	/** The time when creation started. */
	public final long startTime;

	/** The time when creation finished. */
	public final long endTime;

	/** The duration. */
	public final long duration;

	/** Constructs a timed value.
	  * @param value the value of time.
	  * @param startTime the time when creation started.
	  * @param endTime the time when creation finished.
	  * @param duration the duration of creating the object.
	  */
	public TimedValue(long value, long startTime, long endTime, long duration)
	{	super(value);
		// Stored as given; nothing checks that duration equals endTime minus startTime.
		this.startTime=startTime;
		this.endTime=endTime;
		this.duration=duration;
	}

	@Override
	public final String toString()
	{	return QuantityFormatter.format(duration,(int)time);
	}
}
