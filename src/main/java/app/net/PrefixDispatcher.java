/*
 * Shares one datagram socket among handlers keyed by a signed 16-bit prefix. onResult routes each
 * datagram: prefix -i with i inside the slots array goes to slot i, and any other prefix goes to
 * slot zero with the prefix put back into the buffer. Datagrams nobody claims are dropped or
 * answered, depending on gridFloor. register and unregister change slots, slotLimit and gridFloor
 * under lock. shutdown(true) succeeds only when no slot is bound and the base socket's timeout has
 * run out. transformReason forces the shutdown and passes it to every bound handler.
 */
package app.net;

import app.core.DurationFormat;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;

/**
   Dispatches the datagrams of a single DatagramSocketBase by their
   leading 16-bit prefix: a negative prefix selects the handler
   registered in that slot, any other prefix goes to the handler in
   slot zero.  Datagrams nobody listens for are discarded or sent back
   carrying just their prefix.
*/
public final class PrefixDispatcher extends DeferredTaskRunner implements
		CallbackTarget, Runnable {
	DatagramSocketBase primary = null;
	/**
	 * Index i holds the handler for prefix -i, and index 0 holds the catch-all handler. The array
	 * grows on demand and is kept at most slotLimit long.
	 */
	private DatagramSocketBase[] slots = new DatagramSocketBase[4];
	/**
	 * Stays 65535 while no slot-zero handler is bound; registering slot zero at idx sets it to
	 * 65537 - idx.
	 */
	private int slotLimit = 65535;
	private final TimedWaiter lock = TimedWaiter.forObject(this);
	private final StreamManager system;
	private final AbstractRoute factory;
	private final boolean managed;
	/**
	 * Unclaimed datagrams whose unsigned prefix is below this are dropped silently; those at or
	 * above it are answered. The start value 65533 is the unsigned form of -3.
	 */
	private int gridFloor = 65533;
	public final Runnable retryTask = new DeferredCheckTask(this);

	/**
	 * Wraps an existing base socket: the dispatcher becomes its listener and its parent, and runs
	 * on it at once.
	 */
	PrefixDispatcher(SocketSystem ctx, DatagramSocketBase base) {
		super(ctx.settings);
		this.system = ctx.system;
		this.factory = base.getPacket();
		this.primary = base;
		this.managed = true;
		base.setListener(this);
		addCheckedChild(this.primary);
		this.primary.execute(this);
		this.primary.addRunnable(this);
	}

	PrefixDispatcher(SocketSystem ctx, AbstractRoute factory) {
		super(ctx.settings);
		this.system = ctx.system;
		this.factory = factory;
		this.managed = false;
		// Without a base socket, run creates one from the route on the MT scheduler.
		context.scheduleMT(this);
	}

	static boolean attemptShutdown(PrefixDispatcher dispatcher) {
		return dispatcher.shutdown(true);
	}

	private boolean shutdown(boolean monitored) {
		// Locks are taken in the order datagramExecutor, then lock; register and unregister take
		// only lock.
		synchronized (this.system.datagramExecutor) {
			synchronized (this.lock) {
				if (monitored) {
					for (int i = 0; i < this.slots.length; i++) {
						if (this.slots[i] != null) {
							return false;
						}
					}
				}
			}
			if (monitored) {
				// A positive timeout from the base socket postpones the shutdown: retryTask is
				// scheduled for that delay and false is returned.
				int timeout = this.primary
						.computeTimeout(context.currentMillis());
				if (timeout > 0) {
					if (this.system.settings.enabled) {
						Log.logWithLevel("Prefixgrams on "
								+ this.factory
								+ " may shut down in " + DurationFormat
									.formatDuration(timeout), 15,
								"socksys");
					}
					context.scheduleDelayed((long) timeout,
							this.retryTask);
					return false;
				}
			}
			// The close-hook entry is removed only while it still maps the route to this
			// dispatcher.
			if (this.system.closeHooks.transform(this.factory) == this) {
				this.system.closeHooks.remove(this.factory);
			}
			this.statusCode = 10007;
			if (this.primary != null) {
				this.primary.onBegin();
			}
			return true;
		}
	}

	static boolean closeWithCode(PrefixDispatcher dispatcher) {
		return dispatcher.shutdownWithCode(40120);
	}

	final void unregister(int idx, DatagramSocketBase handler) {
		if (this.system.settings.enabled) {
			Log.logWithLevel("Unregistering prefix " + idx
					+ " on " + this.factory, 15, "socksys");
		}
		// Non-negative idx means slot 0; otherwise the slot is -idx, so idx -2 means slot 2.
		int i = idx >= 0 ? 0 : -idx;
		synchronized (this.lock) {
			if (i < 0 || i >= this.slots.length) {
				return;
			}
			// A handler that does not own the slot is refused, so an unregister cannot remove
			// another handler's registration.
			if (this.slots[i] != handler) {
				if (this.system.settings.enabled) {
					Log.logWithLevel(handler
							+ " wants to unregister, but we have " + this.slots[i],
							138, "socksys");
				}
				return;
			}
			if (i == 0) {
				// Releasing slot zero sets gridFloor to that registration's idx (65537 -
				// slotLimit), for example 65530 for slotLimit 7. Releasing slot i can only lower
				// gridFloor, for example to 65532 for idx -4.
				this.gridFloor = 65537 - this.slotLimit;
			} else if (this.gridFloor > (idx & 65535)) {
				this.gridFloor = idx & 65535;
			}
			this.slots[i] = null;
			if (i == 0) {
				this.slotLimit = 65535;
			}
			for (int i2 = 0; i2 < this.slots.length; i2++) {
				if (this.slots[i2] != null) {
					return;
				}
			}
		}
		// Reached only once every slot is empty; the retry is scheduled outside the lock.
		context.scheduleMT(this.retryTask);
	}

	public final void onResult(ReceivedDatagram datagram) {
		short prefix;
		try {
			// The prefix is consumed from the buffer here; a datagram too short for it is
			// recycled.
			prefix = datagram.getBuffer().readShort();
		} catch (EndOfBufferException e) {
			if (this.system.settings.enabled) {
				Log.logMessage("Dropping " + datagram
						+ ": Too short for prefix "
						+ datagram.getBuffer().available(), "socksys");
			}
			datagram.recycle();
			return;
		}
		DatagramSocketBase handler = null;
		DatagramSocketBase[] slotArray = this.slots;
		int i = -prefix;
		// With four slots, prefix -2 picks slot 2, while prefixes 5, 0 and -9 fall to slot zero,
		// which gets the prefix back in its buffer and is routed as prefix 0.
		if (i > 0 && i < slotArray.length) {
			handler = slotArray[i];
		} else if ((handler = slotArray[0]) != null) {
			datagram.getBuffer().prependShort(prefix);
			prefix = 0;
		}
		if (handler == null) {
			// With gridFloor 65533, prefix -5 (65531) is dropped. Prefix -3 is answered unless the
			// datagram is empty, in which case it is dropped as well.
			if ((65535 & prefix) < this.gridFloor) {
				if (this.system.settings.enabled) {
					Log.logWithSourceArg(
							"Discarding " + datagram
									+ ": No gridgram listener; prefix = " + prefix,
							null, 15, "socksys", "Discarding/no gridlistener");
				}
				datagram.recycle();
			} else if (datagram.getBuffer().isEmpty()) {
				if (this.system.settings.enabled) {
					Log.logDebug("Discarding RESET " + datagram
							+ ": No listener on prefix " + prefix, 15,
							"socksys");
				}
				datagram.recycle();
			} else {
				if (this.system.settings.enabled) {
					Log.logMessage("Rejecting " + datagram
							+ ": No listener on prefix " + prefix, "socksys");
				}
				OctoBuffer buf = datagram.getBuffer();
				buf.clear();
				buf.writeShort(prefix);
				datagram.reply(buf);
				datagram.recycle();
			}
		} else {
			// Slot handlers receive the prefix in the header rather than in the buffer.
			if (prefix != 0) {
				datagram.header.writeShort(prefix);
			}
			datagram.target = handler;
			datagram.cached = null;
			datagram.bind(handler);
		}
	}

	/**
	 * Registers a DatagramSocketBase for a prefix.
	 *
	 * @param idx           a negative value binds that single prefix; any
	 *                      other value binds slot zero for prefixes from it on.
	 * @param handler       the socket that receives the matching datagrams.
	 * @param policy        4 requires a managed base socket and logs failures
	 *                      at level 15; 5 allows re-binding a bound prefix.
	 * @return false if the dispatcher is shut down or the prefix can not be bound.
	 */
	final boolean register(int idx, DatagramSocketBase handler, int policy) {
		boolean returnval = true;
		int critical = 12;
		String parity = "";
		if (!isShutDown()) {
			Log.logWithLevel("Attempt to register in "
					+ "shut-down dispatcher for " + this.factory, 5, "socksys");
			return false;
		}
		if (policy == 4) {
			if (this.managed) {
				critical = 15;
			} else {
				return false;
			}
		}
		if (idx < 0) {
			int i = -idx;
			synchronized (this.lock) {
				if (i >= this.slots.length) {
					// Growing for idx -7 makes room for 10 slots ((7 + 1) * 5 / 4).
					int newlen = (i + 1) * 5 / 4;
					// Grow by a quarter, but never into the range above slotLimit
					if (newlen > this.slotLimit) {
						newlen = this.slotLimit;
					}
					// If no room for index i is left under slotLimit, the prefix lies in the range
					// claimed by the slot-zero registration.
					if (i >= newlen) {
						Log.logWithLevel("Cannot register "
								+ this.factory + "[" + idx
								+ "] -- used by grid", critical, "socksys");
						return false;
					}
					DatagramSocketBase[] newArray = new DatagramSocketBase[newlen];
					for (int i2 = 0; i2 < this.slots.length; i2++) {
						newArray[i2] = this.slots[i2];
					}
					this.slots = newArray;
				}
				// Policy 5 lets the new handler replace the bound one, and the log line then reads
				// Re-Registered.
				if (this.slots[i] != null) {
					if (policy != 5) {
						Log.logWithLevel("Cannot register "
								+ this.factory + "[" + idx
								+ "] -- already bound", critical, "socksys");
						return false;
					}
					parity = "Re-";
				}
				this.slots[i] = handler;
			}
		} else synchronized (this.lock) {
			if (this.slots[0] != null) {
				if (policy != 5) {
					Log.logWithLevel("Cannot register "
							+ this.factory + "[<" + idx + "] -- already bound",
							critical, "socksys");
					return false;
				}
				parity = "Re-";
			}
			// idx 65530 gives slotLimit 7, so only prefixes -1 to -6 keep their own slots.
			this.slotLimit = 65537 - idx;
			if (this.slots.length > this.slotLimit) {
				// Any handler bound at or above the new limit aborts the registration and resets
				// slotLimit to 65535. Otherwise slots is cut down to slotLimit entries.
				for (int i = this.slotLimit; i < this.slots.length; i++) {
					if (this.slots[i] != null) {
						this.slotLimit = 65535;
						Log.logWithLevel("Cannot register "
								+ this.factory + "[<" + idx + "] -- [" + -i
								+ "] already bound", critical, "socksys");
						return false;
					}
				}
				DatagramSocketBase[] newArray = new DatagramSocketBase[this.slotLimit];
				for (int i = 0; i < this.slotLimit; i++) {
					newArray[i] = this.slots[i];
				}
				this.slots = newArray;
			}
			this.slots[0] = handler;
		}
		if (this.system.settings.enabled) {
			Log.logWithLevel(parity + "Registered prefix "
					+ idx + " on " + this.factory, 15, "socksys");
		}
		handler.attach(this, "prefixgram");
		return returnval;
	}

	protected final Object transformReason(int assignedCode, Object subCode) {
		// The pending retry is cancelled, and shutdown(false) skips the bound-slot and timeout
		// checks.
		context.cancelTask(this.retryTask);
		shutdown(false);
		Log.logWithLevel("Prefixgrams on " + this.factory
				+ " shuts down with " + subCode, 15, "socksys");
		Object o = super.transformReason(assignedCode, subCode);
		setFinalStatus(assignedCode, o);
		CodedReason sr = ShutdownReasons.reasonWithMessage(this,
				"prefixgram");
		// Every bound handler is shut down with one reason labelled prefixgram.
		for (int i = 0; i < this.slots.length; i++) {
			DatagramSocketBase handler = this.slots[i];
			if (handler != null) {
				handler.shutdownWithReason(sr);
			}
		}
		return o;
	}

	public final void run()
	{
		// On the first run after the route-based constructor, the base socket is created and wired
		// up like the one passed to the other constructor.
		if (this.primary == null) {
			this.primary = this.factory.createHandlerFor(
					context.getTimeline(), this);
			addCheckedChild(this.primary);
			this.primary.execute(this);
			this.primary.addRunnable(this);
		} else if (isShutDown()) {
			if (this.primary.isShutDown()) {
				takeOverWithLabel(this.primary, "prefixgram-base");
			} else if (this.primary.isStillRunning()) {
				// While the base socket is still running, this is started if needed and every
				// bound handler is attached again.
				startIfNeeded();
				DatagramSocketBase[] slotArray = this.slots;
				for (int i = 0; i < slotArray.length; i++) {
					DatagramSocketBase handler = slotArray[i];
					if (handler == null) {
						continue;
					}
					handler.attach(this, "prefixgram");
				}
			}
		}
	}

}
