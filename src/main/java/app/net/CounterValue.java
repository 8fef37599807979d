package app.net;

import app.operation.Outcome;

/**
 * A counter value that may also be tracked by the time range trackers of its queue.
 */
public final class CounterValue extends CounterSetter implements FlowListener {

	/** The current counter. */
	long counter = Long.MIN_VALUE;

	/**
	 * The slot used in the trackers, or -1 if the value is not tracked
	 */
	final int slotId;

	/** All trackers to track value for */
	TimeRangeTracker[] slots;

	/**
	 * Creates a new counter.
	 *
	 * @param flags the flags for the counter.
	 * @param reference the name of the counter
	 * @param stream the queue of the counter
	 * @param initialValue the initial value
	 * @param data additional data
	 */
	CounterValue(final long flags, final QualifiedName reference, final TaskQueue stream, final long initialValue, final Object[] data) {
		super(flags, reference, stream, data);
		// Long.MIN_VALUE means undefined. writeTo skips it, and onBytesAcked asserts against
		// setting it.
		counter = initialValue;
		// Bit 0x200000000 disables tracking and leaves slots null. Bit 0x100000000 allocates a
		// slot and seeds every tracker with the initial value.
		if ((flags & 0x200000000L) == 0) {
			slots = this.stream.collectors;
			if ((flags & 0x100000000L) != 0) {
				slotId = this.stream.countersById.allocate();
				for (int k = 0; k < slots.length; k++) {
					slots[k].setPoint(slotId, counter);
				}
			} else {
				slotId = -1;
			}
		} else {
			slotId = -1;
		}
	}

	/**
	 * Updates the current value of the counter.
	 *
	 * @param value the new value of the counter.
	 */
	@Override
	public final void onBytesAcked(final long value) {
		if (value == Long.MIN_VALUE) {
			Assert.assertLogged(false, "Cannot set counter to value " + Long.MIN_VALUE + " since that is used for undefined");
		}
		counter = value;
		// Values are recorded only while the counter has a slot and is not closed.
		if (slotId != -1 && !closed) {
			for (int k = 0; k < slots.length; k++) {
				slots[k].extendRange(slotId, value);
			}
		}
	}

	/**
	 * Writes the counter to a handler, if it is defined.
	 *
	 * @param op the handler to write to
	 */
	@Override
	final void process(final ConnectionHandler op) {
		if (counter != Long.MIN_VALUE) {
			// The same value is passed three times.
			op.onEvent(counterSetter, new TimedValue(flags, counter, counter, counter));
		}
	}

	/**
	 * Releases the tracker slot when the counter is closed.
	 */
	@Override
	public final void onEnd(final Outcome reason) {
		// The slot is released only when markClosed returns true. A failed release is logged.
		if (super.markClosed()) {
			if (slotId != -1 && !stream.countersById.release(slotId)) {
				Assert.assertLogged(false, "" + slotId);
			}
		}
	}

	@Override
	public final void consumeWindow(final long count) {
		// An undefined counter starts from 0. For example, undefined plus 5 records 0 and then 5.
		if (counter == Long.MIN_VALUE) {
			onBytesAcked(0);
		}
		onBytesAcked(counter + count);
	}
}
