package app.net;

import app.collections.ObjectHashMap;
import app.core.DurationPolicy;
import app.core.TimeoutTimer;
import app.core.WrappedTimerFactory;
import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;

/**
 * A channel keeping time synchronized.
 */
public final class TimeSyncChannel extends SchedulingShutdown {

  /** Constructs an instance for the given client. */
  TimeSyncChannel(OctoTimeClient client, SyncTSComponent parent) {
    super(parent);
    this.client = client;

    channel = new TimeSyncStampTracker(this, parent);
  }

  /** Starts the periodic time getter connection task. */
  @Override
  protected final void onStart() {

    AbstractStampTracker d = channel;
    Clock c = client.clock;
    // Delays are bounded between MIN_GRACE and MAX_GRACE, that is 5 seconds to one hour.
    TimeoutTimer clock =
        new WrappedTimerFactory(
                new DurationPolicy(MIN_GRACE, MAX_GRACE, COEFFICIENT, 0),
                1L,
                true,
                null)
            .createTimer(c);
    addChild(new ConnectionTask(d, clock, "TimeGetter"));
  }

  /** The channel task. */
  final AbstractStampTracker channel;

  /** Returns the number of milliseconds the client waits. */
  static int clientWaitMillis(TimeSyncChannel timeSyncChannel) {
    return timeSyncChannel.client.getWaitMillis();
  }

  /** Schedules the given task after the given delay. */
  static void scheduleDelayed(
      TimeSyncChannel timeSyncChannel, long delay, Runnable task) {
    timeSyncChannel.scheduleDelayed(delay, task);
  }

  /** Adds the given child to the channel. */
  static boolean addChild(TimeSyncChannel timeSyncChannel, ManagedChild child) {
    return timeSyncChannel.addCheckedChild(child);
  }

  /** If there is no active time getter, creates, starts and adds one. */
  static void ensureTimeGetter(TimeSyncChannel timeSyncChannel) {
    // At most one time getter exists at a time. clearTimeGetter must run before another can be
    // created.
    if (timeSyncChannel.timeGetter == null) {

      // The request stamp is taken before the getter is created and handed to its reconnect
      // callback.
      final Stamp currentTime = timeSyncChannel.channel.currentFlags;
      timeSyncChannel.timeGetter = new TimeGetter(timeSyncChannel, timeSyncChannel.context);
      // The getter is started and added as a child before its callback is set.
      timeSyncChannel.timeGetter.start();
      timeSyncChannel.addChild(timeSyncChannel.timeGetter);
      timeSyncChannel.timeGetter.addRunnable(new TimeGetterFinishTask(timeSyncChannel, currentTime));
    }
  }

  /** Returns the active time getter, or null. */
  static TimeGetter timeGetterOf(TimeSyncChannel timeSyncChannel) {
    return timeSyncChannel.timeGetter;
  }

  /** Returns the time client. */
  static OctoTimeClient clientOf(TimeSyncChannel timeSyncChannel) {
    return timeSyncChannel.client;
  }

  /** Forgets the active time getter. */
  static void clearTimeGetter(TimeSyncChannel timeSyncChannel) {
    timeSyncChannel.timeGetter = null;
  }

  /** Returns the rescheduling task. */
  static Runnable runnableOf(TimeSyncChannel timeSyncChannel) {
    return timeSyncChannel.rescheduler;
  }

  private static final int COEFFICIENT = 2396666;

  private static final int MAX_GRACE = 3600000; // One hour in milliseconds

  private static final int MIN_GRACE = 5000; // 5 seconds in milliseconds

  /** A map of handles. */
  final ObjectHashMap handles = new ObjectHashMap();

  /** The active time getter, or null. */
  private TimeGetter timeGetter;

  /** A task which rebuilds timeGetter. */
  private final Runnable rescheduler = new ReschedulingTask(this);
  private final OctoTimeClient client;
}
