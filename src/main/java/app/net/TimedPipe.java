/*
 * Operation placed between a CounterManager and counter listeners. routeMessage either lets a
 * message process the listener directly or, for a tracked CounterValue, sends a TimedValue
 * carrying the slot's recorded min and max instead. onOperationStart registers the pipe as a
 * collector with its tracker and stamps both timestamps with the start time. Static accessors
 * expose the sender, pending set, accumulator and tracker to the rest of the package.
 * takeAccumulator hands over the collected entries.
 */
package app.net;

import app.collections.ObjectCollection;
import app.collections.ObjectSet;
import app.collections.RingDeque;
import app.operation.SyncTSComponent;

/**
   Operation that routes counter messages of a CounterManager; when
   counting is enabled, counter values are reported as time ranges.
 */
public final class TimedPipe extends app.operation.Operation {
  private long lastReceived;
  private long lastSent;
  private TimeRangeTracker counter;
  private ObjectPool sender;
  private ObjectSet pending = null;
  private RingDeque accumulator = new RingDeque();
  private final Runnable flushTask = new SubscriptionCleanupTask(this);
  private final ConnectionHandler observer = new RemovedCounterListener(this);
  private CounterManager network;
  private CounterSinkMarker bandwidth;
  private boolean counting;

  public TimedPipe(SyncTSComponent owner, CounterManager manager,CounterSinkMarker sink) {
    super(owner);
    this.network = manager;
    this.bandwidth = sink;
    this.counting = false;
  }

  static ObjectPool getSender(TimedPipe timedPipe) {
    return timedPipe.sender;
  }

  static void routeMessage(TimedPipe timedPipe, ConnectionHandler listener, CounterSetter message) {
    // A message passes through unchanged unless it is a CounterValue, counting is on, and it has a
    // real counter (not Long.MIN_VALUE) and a slot (not -1).
    if (!(message instanceof CounterValue) || !timedPipe.counting || ((CounterValue) message).counter == Long.MIN_VALUE || ((CounterValue) message).slotId == -1) {
      message.process(listener);
    } else {
      listener.onEvent(message.counterSetter, new TimedValue(message.flags, timedPipe.counter.mins[((CounterValue) message).slotId], timedPipe.counter.maxs[((CounterValue) message).slotId], ((CounterValue) message).counter));
      // After reporting, both min and max of the slot restart at the current value.
      timedPipe.counter.mins[((CounterValue) message).slotId] = timedPipe.counter.maxs[((CounterValue) message).slotId] = ((CounterValue) message).counter;
    }
  }

  static CounterSinkMarker getBandwidth(TimedPipe timedPipe) {
    return timedPipe.bandwidth;
  }

  static void clearSender(TimedPipe timedPipe) {
    timedPipe.sender = null;
  }

  static ObjectSet getPending(TimedPipe timedPipe) {
    return timedPipe.pending;
  }

  static void clearPending(TimedPipe timedPipe) {
    timedPipe.pending = null;
  }

  static RingDeque getAccumulator(TimedPipe timedPipe) {
    return timedPipe.accumulator;
  }

  static CounterManager getNetwork(TimedPipe timedPipe) {
    return timedPipe.network;
  }

  static TimeRangeTracker getCounter(TimedPipe timedPipe) {
    return timedPipe.counter;
  }

  public final void dispatch(CounterSetter msg) {
    msg.process(this.observer);
  }

  public final ObjectCollection takeAccumulator() {
    if (!this.network.activeCounters.isEmpty()) {
      Assert.assertLogged(false, "CounterComponent not empty: " + this.network);
    }
    // The old deque is returned and replaced with an empty one; a non-empty active-counter set is
    // logged but does not stop the swap.
    RingDeque result = this.accumulator;
    this.accumulator = new RingDeque(0);
    return result;
  }

  public final void onOperationStart() {
    // The tracker is created only when counting is set; otherwise addCollector gets the field's
    // null value.
    if (this.counting) {
      this.counter = new TimeRangeTracker(this.network);
    }
    this.network.addCollector(this, this.counter);
    runOrAddHook(new CallbackRunner(this));
    long now = context.currentMillis();
    this.lastReceived = now;
    this.lastSent = now;
  }
}
