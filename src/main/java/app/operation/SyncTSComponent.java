/*
 * Single-threaded task scheduler: each component owns one worker thread that drains several queues
 * and a deadline-ordered map of timed tasks, and keeps a cached clock value that the worker
 * refreshes. Calls made on the worker thread add straight to the queues. Other threads use
 * scheduleMT, which takes the monitor, adds to a separate queue and wakes the waiting worker.
 * start is called once after construction to create and launch the worker. Shutdown stops the
 * start handler on the worker thread, and the worker finishes its remaining targets before it
 * exits. checkWatchdog compares counters to spot a worker that never waits.
 */
package app.operation;

import app.collections.Comparisons;
import app.collections.ObjectHashMap;
import app.collections.OrderedMap;
import app.collections.RingDeque;
import app.core.CallbackQueue;
import app.core.ConfigParser;
import app.core.CountGate;
import app.core.DurationFormat;
import app.core.LevelArray;
import app.core.Tasks;
import app.core.StrBuilder;
import app.core.TimeFormat;
import app.diagnostics.DiagnosticsFacade;
import app.net.AbstractLoggedItem;
import app.net.Assert;
import app.net.ChannelSession;
import app.net.Clock;
import app.net.FlowListener;
import app.net.ForwardingChannel;
import app.net.Log;
import app.net.ExitHandlerMarker;
import app.net.NamespacedContext;
import app.net.OctoThread;
import app.net.QualifiedName;
import app.net.Rated;
import app.net.ServiceContext;
import app.net.SocketSystem;
import app.net.Submitter;
import app.net.TimedWaiter;

public final class SyncTSComponent extends ThreadSafeShutdown implements Rated, Clock {
   /**
    * Lock held while a worker thread adds itself to or removes itself from the shared registry.
    */
   private static final TimedWaiter ALL_COMPONENTS_KEY = TimedWaiter.forObject("SyncTSComponent.allComponents");
   /**
    * Shared by all components: maps each running worker Thread to its component.
    */
   private static final ObjectHashMap registry = new ObjectHashMap();
   /**
    * Each worker releases this gate around its exit cleanup and then takes it again.
    */
   private static final CountGate sharedLock = new CountGate(1);
   String name;
   OctoThread worker;
   /**
    * Despite its name, this holds a task count, not a time: the worker refreshes now once
    * taskCountTotal reaches it.
    */
   private long lastSliceTime;
   private IdleTimer currentSlice;
   private SocketSystem timeline;
   private ChannelSession watchdog;
   private long lastSliceCount;
   private long lastTaskCount;
   /**
    * Value of now when idle tasks were last moved to the prioritized queue. Idle tasks run
    * directly only within 10 ms after that.
    */
   long lastIdleTime;
   AbstractLoggedItem idler;
   /**
    * Cached clock reading. Only refreshNow updates it, so it stays fixed while a slice runs.
    */
   long now;
   /**
    * Value of now when the current slice began. New timed tasks get deadlines strictly after it,
    * so they never run in the slice that scheduled them.
    */
   long lastScheduledTime;
   Completable workerHandler;
   FlowListener sliceCounter;
   FlowListener waitCounter;
   FlowListener taskCounter;
   /**
    * The worker drains these in order: urgentQueue and normalQueue in full, then one
    * prioritizedQueue task, then idleQueue. timedTasks maps each runnable to its deadline, and
    * firstEntry yields the earliest one.
    */
   final CallbackQueue immediateTasks;
   final OrderedMap timedTasks;
   final RingDeque urgentQueue;
   final RingDeque normalQueue;
   final LevelArray prioritizedQueue;
   final RingDeque idleQueue;
   /**
    * Last value getDelay returned, used to spot the idler's clock going backwards; it is -1 before
    * the first call.
    */
   long lastScheduledTimeMark;
   /**
    * Cached idler delay. -1 marks it stale; refreshNow sets that, so getDelay re-reads it once per
    * refresh.
    */
   long lastNowMark;
   ForwardingChannel currentLock;
   /**
    * Set by requestShutdown. Both task-running loops in the worker stop once it is true.
    */
   boolean shutdownRequested;
   boolean immortal;
   boolean shutdownDone;
   /**
    * Holds one ShutdownTarget per factory. targetFor fills it, and the worker hands its contents
    * to an ApplyArrayTask once the component is shut down.
    */
   final ObjectHashMap componentsWithHandles;
   private int startCount;
   private boolean started;
   private ErrorListener listener;
   /**
    * Set by the worker just before it waits. checkWatchdog wakes the waiter when it finds this
    * set.
    */
   boolean busyFlag;
   /**
    * sliceCountTotal counts waits, sliceCountLast counts slices that ran tasks, and taskCountTotal
    * counts tasks started.
    */
   long sliceCountTotal;
   long sliceCountLast;
   long taskCountTotal;
   Runnable lastRunnable;
   private long lastBusyTask;
   /**
    * While positive, each scheduling call is logged and lowers it by one, and slice starts are
    * logged too. checkWatchdog sets it to 10.
    */
   int debugRemaining;
   private boolean forceWake;
   private int busyLoopCount;
   private ExitHandlerMarker exitHandler;
   final BaseAsyncObject monitor;
   private Waitable idlerHandle;
   int developerId;
   final ServiceContext parentDelegate;
   public final String componentName;
   private final QualifiedName qualifiedName;
   private final NoOpHolder unusedHandle;
   /**
    * Read from the config key WatchdogKillsProgram, with a default of true. It lets the watchdog
    * throw after repeated busy checks even while tasks are still being started.
    */
   private final boolean watchdogKills;
   final Watchdog slicer;

   /**
    * Leaves the component in status 10003, the value start checks for, with every queue empty and
    * both delay marks at -1.
    */
   private SyncTSComponent(ServiceContext parentDelegate, String componentName, int developerId, BaseAsyncObject monitor, QualifiedName qualifiedName) {
      super(monitor);
      this.immediateTasks = new CallbackQueue(true);
      this.timedTasks = new OrderedMap(Comparisons.longComparator);
      this.urgentQueue = new RingDeque(16);
      this.normalQueue = new RingDeque(16);
      this.prioritizedQueue = new LevelArray();
      this.idleQueue = new RingDeque(0);
      this.lastScheduledTimeMark = -1L;
      this.lastNowMark = -1L;
      this.currentLock = null;
      this.shutdownRequested = false;
      this.immortal = false;
      this.shutdownDone = false;
      this.componentsWithHandles = new ObjectHashMap(5);
      this.startCount = 0;
      this.started = false;
      this.listener = new UncaughtHandler(this);
      this.busyFlag = false;
      this.sliceCountTotal = 0L;
      this.sliceCountLast = 0L;
      this.taskCountTotal = 0L;
      this.lastRunnable = null;
      this.lastBusyTask = -1L;
      this.debugRemaining = 0;
      this.forceWake = false;
      this.busyLoopCount = 0;
      this.exitHandler = null;
      this.monitor = monitor;
      this.idlerHandle = monitor;
      this.developerId = developerId;
      this.parentDelegate = parentDelegate;
      this.componentName = componentName;
      this.qualifiedName = qualifiedName;
      this.unusedHandle = null;
      this.setStatusIfRunning(10003);
      this.watchdogKills = ConfigParser.getBoolOrDefault(parentDelegate.getConfig(), "WatchdogKillsProgram", true);
      this.slicer = Watchdog.attach(this);
   }

   /**
    * Reads the monitor's clock into now and marks the cached idler delay stale, so the next
    * getDelay fetches it again.
    */
   private long refreshNow() {
      this.now = this.monitor.currentMillis();
      this.lastNowMark = -1L;
      return this.now;
   }

   public static final SyncTSComponent create(ServiceContext base, String name, int developerId) {
      return createInternal(base, name, developerId, (QualifiedName)null);
   }

   /**
    * When no qualified name is given, one is derived from the base's session group with the
    * component name added as a part.
    */
   private static SyncTSComponent createInternal(ServiceContext base, String name, int developerId, QualifiedName qualifiedName) {
      DefaultSyncObject monitor = new DefaultSyncObject(base);
      QualifiedName resolved = qualifiedName == null?base.getSessionGroup().withPart(5, name):qualifiedName;
      return new SyncTSComponent(base, name, developerId, monitor, resolved);
   }

   public static final SyncTSComponent create(ServiceContext base, String name, QualifiedName qualifiedName) {
      return createInternal(base, name, 0, qualifiedName);
   }

   /**
    * Package-level accessors for WorkerThread and other helpers in this package. Apart from
    * requestShutdown, they touch private state without checking the thread.
    */
   static void setLastSliceTime(SyncTSComponent component, long value) {
      component.lastSliceTime = value;
   }

   static void setCurrentSlice(SyncTSComponent component, IdleTimer timer) {
      component.currentSlice = timer;
   }

   static void callUnregisterId(SyncTSComponent component, Object id) {
      component.unregisterId(id);
   }

   static void setForceWake(SyncTSComponent component, boolean value) {
      component.forceWake = value;
   }

   static boolean hasStarted(SyncTSComponent component) {
      return component.started;
   }

   static boolean callHandleReason(SyncTSComponent component, CodedReason reason) {
      return component.shutdownWithReason(reason);
   }

   static boolean shutdownUnexpectedly(SyncTSComponent component) {
      return component.shutdownWithCode(40025);
   }

   static void markStarted(SyncTSComponent component) {
      component.started = true;
   }

   /**
    * Logs through ensureThread when called off the worker, then sets the flag that ends the slice
    * loop.
    */
   static void requestShutdown(SyncTSComponent component) {
      component.ensureThread();
      component.shutdownRequested = true;
   }

   static long callRefreshNow(SyncTSComponent component) {
      return component.refreshNow();
   }

   static Waitable getIdlerHandle(SyncTSComponent component) {
      return component.idlerHandle;
   }

   static long getLastSliceTime(SyncTSComponent component) {
      return component.lastSliceTime;
   }

   static int getStartCount(SyncTSComponent component) {
      return component.startCount;
   }

   static IdleTimer getCurrentSlice(SyncTSComponent component) {
      return component.currentSlice;
   }

   static ChannelSession peekWatchdog(SyncTSComponent component) {
      return component.watchdog;
   }

   static boolean isForceWake(SyncTSComponent component) {
      return component.forceWake;
   }

   static ErrorListener getListener(SyncTSComponent component) {
      return component.listener;
   }

   static QualifiedName getQualifiedName(SyncTSComponent component) {
      return component.qualifiedName;
   }

   /**
    * Pushes slice and task totals to the counters. The counter fields are null until the worker
    * thread creates them at startup.
    */
   static void reportCounters(SyncTSComponent component) {
      component.sliceCounter.onBytesAcked(component.sliceCountLast);
      component.waitCounter.onBytesAcked(component.sliceCountTotal);
      component.taskCounter.onBytesAcked(component.taskCountTotal);
   }

   static TimedWaiter allComponentsKey() {
      return ALL_COMPONENTS_KEY;
   }

   static ObjectHashMap registry() {
      return registry;
   }

   static CountGate sharedLock() {
      return sharedLock;
   }

   /**
    * Returns the cached time, not a fresh reading; it only advances when the worker refreshes it.
    */
   @Override
   public final long currentMillis() {
      this.ensureThread();
      return this.now;
   }

   /**
    * Returns the cached target for a factory, creating a new one when none is cached or the cached
    * one has stopped. Once shutdown is requested it returns null instead of creating one, and a
    * null result from the factory is not cached.
    */
   public final ShutdownTarget targetFor(Factory factory) {
      this.ensureThread();
      ShutdownTarget target = (ShutdownTarget)this.componentsWithHandles.transform(factory);
      if(target == null || !target.isStillRunning()) {
         if(this.shutdownRequested) {
            target = null;
         } else {
            target = factory.create(this);
            if(target != null) {
               this.componentsWithHandles.put(factory, target);
            }
         }
      }

      return target;
   }

   /**
    * Negative priorities go to the urgent queue, 0 to 3 to that level of the prioritized queue,
    * and 4 or more to the idle queue. Example: priority 2 is pushed at level 2, and the worker
    * pops one prioritized task per pass, only when the urgent and normal queues are empty.
    */
   public final void scheduleWithPriority(int priority, Runnable runnable) {
      Assert.requireNonNull(runnable);
      this.ensureThread();
      if(this.debugRemaining > 0) {
         Log.logWithLevel("Scheduling " + runnable + " in " + this.componentName, 148, "syncts");
         --this.debugRemaining;
      }

      if(priority < 0) {
         this.urgentQueue.add(runnable);
      } else if(priority < 4) {
         this.prioritizedQueue.push(priority, runnable);
      } else {
         this.idleQueue.addLast(runnable);
      }

   }

   /**
    * The deadline is the later of time and now plus ticks, moved past lastScheduledTime if needed,
    * and it replaces any earlier deadline for the runnable. Example: now 1000, lastScheduledTime
    * 1000, time 900 and ticks 0 give earliest 1000. That is not after 1000, so the deadline
    * becomes 1001 and the task waits for the next slice.
    */
   public final void scheduleAfterTicks(long time, int ticks, Runnable runnable) {
      this.ensureThread();
      long earliest = Math.max(time, this.now + (long)ticks);
      long deadline = earliest <= this.lastScheduledTime?this.lastScheduledTime + 1L:earliest;
      this.timedTasks.put(runnable, new Long(deadline));
   }

   public final void scheduleDelayed(long delay, Runnable runnable) {
      this.ensureThread();
      // Oversized delays are only logged; the task is still scheduled with them.
      if(delay > 2592000000L) {
         Assert.assertLogged(false, "Attempt to schedule with a delay of " + DurationFormat.formatDuration(delay));
      }

      long boundedDelay = delay < 0L?0L:delay;
      long target = this.now + boundedDelay;
      // Moves the deadline past lastScheduledTime, the same way scheduleAfterTicks does, so the
      // task cannot run in the current slice.
      long deadline = target <= this.lastScheduledTime?this.lastScheduledTime + 1L:target;
      this.timedTasks.put(runnable, new Long(deadline));
   }

   /**
    * setStatusIfRunning returns the previous status, so only the first start on a fresh component
    * goes ahead; a later call just logs. The worker thread starts only if registerId accepts this
    * component.
    */
   public final void start(Completable handler) {
      if(this.setStatusIfRunning(10000) != 10003) {
         Log.logWithLevel(this + " is started twice or shutdown already: " + this.statusText(), 5, "syncts");
      } else {
         this.idler = this.parentDelegate.getScheduler();
         this.workerHandler = handler;
         this.worker = new WorkerThread(this);
         if(this.registerId(this)) {
            this.worker.start();
         }

      }
   }

   /**
    * The guarded runnable is registered with this component's handler. A version of it that starts
    * along with that handler is registered with the host.
    */
   public final void scheduleShutdown(TaskHost host) {
      this.ensureThread();
      Runnable guarded = Tasks.wrapGuarded(host, this.workerHandler);
      this.workerHandler.addRunnable(guarded);
      host.addRunnable(Tasks.wrapStartableWith(this.workerHandler, guarded));
   }

   /**
    * The callback is posted through scheduleMT only when tryRunNow accepts the action.
    */
   public final void scheduleWhen(Submitter condition, ShutdownAction action) {
      GuardedAction guardedAction = new GuardedAction(this, action);
      ScheduledCallback callback = new ScheduledCallback(this, condition, guardedAction, action);
      if(this.tryRunNow(action)) {
         this.scheduleMT(callback);
      }

   }

   /**
    * Only logs on a wrong thread and never throws, so callers go on either way.
    */
   public final void checkThread(Object subject) {
      if(!this.isWorkerThread()) {
         Log.logWithLevel("Wrong working thread '" + OctoThread.currentName() + "' for " + subject + " in synctscomponent " + this, 5, "syncts");
      }

   }

   /**
    * scheduleNow posts and scheduleUrgent offers to the same immediate queue, which the worker
    * also runs as a task during shutdown.
    */
   public final void scheduleNow(Runnable runnable) {
      this.ensureThread();
      this.immediateTasks.post(runnable);
   }

   @Override
   public final boolean isConnected() {
      return this.idler.isConnected();
   }

   /**
    * Takes the monitor, so it can be called off the worker thread with the check interval. It
    * assumes a busy loop when checkBusy is set and the worker has not waited since the previous
    * call, because sliceCountTotal only grows when it waits. It returns true when busyFlag is
    * clear, and wakes the worker when the flag is set.
    */
   final boolean checkWatchdog(int intervalMillis, boolean checkBusy) {
      boolean idle = false;
      // Nothing is checked before start, or when no worker exists.
      if(this.statusCode != 10003 && this.worker != null) {
         synchronized(this.monitor) {
            if(checkBusy && this.sliceCountTotal == this.lastBusyTask) {
               String state = this.worker.describeState();
               Log.logWithLevel(this + " seems to be busy looping.\n" + (this.sliceCountLast - this.lastSliceCount) + " slices in last " + intervalMillis + " ms.\n" + (this.taskCountTotal - this.lastTaskCount) + " tasks started in last " + intervalMillis + " ms.\n" + (this.busyFlag?"Working thread claims to be idling\n":"") + "Idler is " + this.idlerHandle + "\nLast task started is " + this.lastRunnable + (state == null?"":"\n" + state + "\n(Deobfuscation file: android-sdk-131016B@v314.map)"), 12, "syncts");
               // Turns on logging for the next 10 scheduling calls to show what keeps the worker
               // busy.
               this.debugRemaining = 10;
               // Fires only on exactly the third busy check in a row; any non-busy check resets
               // the count.
               if(++this.busyLoopCount == 3) {
                  if(this.taskCountTotal == this.lastTaskCount) {
                     Log.logWithLevel("Watchdog detected an error, so here are all threads:\n" + DiagnosticsFacade.threadDump(), 15, "syncts");
                  }

                  // If no task was started since the previous check, or watchdogKills is set, the
                  // worker is killed by throwing.
                  if(this.taskCountTotal == this.lastTaskCount || this.watchdogKills) {
                     if(state == null) {
                        throw new RuntimeException("Watchdog killed a thread, but no stack trace is available");
                     }

                     // Keeps only the first stack frame line of the state. Example: 'T\n\tat
                     // A.b()\n\tat C.d()' has '\n\tat ' at index 1. It becomes '\tat A.b()\n\tat
                     // C.d()', and lineEnd cuts that to '\tat A.b()'.
                     int index = state.indexOf("\n\tat @+");
                     if(index < 0) {
                        index = state.indexOf("\n\tat ");
                     }

                     if(index >= 0) {
                        state = state.substring(index + 1);
                     }

                     if(state.startsWith("\n")) {
                        state = state.substring(1);
                     }

                     int lineEnd = state.indexOf(10);
                     String lastSeen = lineEnd > 0?state.substring(0, lineEnd):state;
                     throw new RuntimeException("Watchdog killed a thread which was last seen\n   " + lastSeen + "\n(Deobfuscation file: android-sdk-131016B@v314.map)");
                  }

                  Log.logWithLevel(this + " seems to be overburdened", 5, "syncts");
               }
            } else {
               this.busyLoopCount = 0;
            }

            // Snapshots the counters so the next call compares against this one.
            this.lastBusyTask = this.sliceCountTotal;
            this.lastSliceCount = this.sliceCountLast;
            this.lastTaskCount = this.taskCountTotal;
            if(this.busyFlag) {
               Waitable handle = this.idlerHandle;
               BaseAsyncObject lock = this.monitor;
               handle.wakeWaiter();
            }

            if(!this.busyFlag) {
               idle = true;
            }
         }
      }

      return idle;
   }

   /**
    * Sets the ended status and acts only on the first move out of a running state. A component
    * that never started shuts down at once; otherwise the reason is sent to the worker through
    * scheduleMT.
    */
   @Override
   public final void onEnd(Outcome outcome) {
      int previousStatus = this.setStatusIfRunning(10007);
      if(!StatusCodes.isShutdownCode(previousStatus) && previousStatus != 10007) {
         Log.logWithLevel(this + " was stopped", 15, "syncts");
         if(previousStatus == 10003) {
            this.shutdownWithReason(outcome);
         } else {
            this.scheduleMT(new ReasonDispatcher(this, outcome));
         }

      }
   }

   /**
    * Reads the idler's delay at most once per clock refresh. It logs when the value is lower than
    * the one returned last time, but still returns and records the new value.
    */
   @Override
   public final long getDelay() {
      this.ensureThread();
      if(this.lastNowMark < 0L) {
         this.lastNowMark = this.idler.getDelay();
      }

      if(this.lastNowMark < this.lastScheduledTimeMark) {
         StrBuilder message = new StrBuilder();
         message.appendString("Octotime went backwards from: " + TimeFormat.formatTimestamp(this.lastScheduledTimeMark) + " (" + this.lastScheduledTimeMark + ") to: " + TimeFormat.formatTimestamp(this.lastNowMark) + "(" + this.lastNowMark + ")");
         this.idler.logState(message);
         Log.logWithLevel(message, 5, "syncts");
      }

      this.lastScheduledTimeMark = this.lastNowMark;
      return this.lastNowMark;
   }

   /**
    * Before the base class handles the reason, it asks the worker thread to stop the handler
    * passed to start. Immortal components only log that they are shutting down.
    */
   @Override
   protected final Object transformReason(int code, Object reason) {
      if(this.immortal) {
         Log.logWithLevel(this + " should be immortal but shuts down now with " + reason, 5, "syncts");
      }

      if(this.workerHandler != null) {
         this.scheduleMT(Tasks.wrapStop(this.workerHandler));
      }

      return super.transformReason(code, reason);
   }

   /**
    * Unlike scheduleDelayed, an existing deadline only ever moves earlier. Example: a runnable
    * already due at 700 keeps 700 when asked for 900, but moves to 600 when asked for 600.
    */
   public final void scheduleLater(long delay, Runnable runnable) {
      this.ensureThread();
      // Negative delays count as zero.
      long deadline = this.now + Math.max(delay, 0L);
      if(deadline <= this.lastScheduledTime) {
         deadline = this.lastScheduledTime + 1L;
      }

      Long current = (Long)this.timedTasks.transform(runnable);
      if(current == null || current.longValue() > deadline) {
         this.timedTasks.put(runnable, new Long(deadline));
      }

   }

   public final void scheduleUrgent(Runnable runnable) {
      this.ensureThread();
      this.immediateTasks.offer(runnable);
   }

   /**
    * Removes only from timedTasks; runnables in the queues are not affected.
    */
   public final boolean cancelTask(Runnable runnable) {
      return this.timedTasks.remove(runnable) != null;
   }

   public final boolean isWorkerThread() {
      return OctoThread.current() == this.worker;
   }

   public final boolean isScheduled(Runnable runnable) {
      return this.timedTasks.contains(runnable);
   }

   /**
    * Long.MAX_VALUE means the runnable has no timed entry.
    */
   public final long deadlineOf(Runnable runnable) {
      Long deadline = (Long)this.timedTasks.transform(runnable);
      return deadline == null?Long.MAX_VALUE:deadline.longValue();
   }

   public final Runnable wrapRunnable(Runnable runnable) {
      return new DeferredRunnable(this, runnable);
   }

   public final Runnable wrapRunnableLater(Runnable runnable) {
      return new ShutdownHandleRunnable(this, runnable);
   }

   public final void ensureThread() {
      if(!this.isWorkerThread()) {
         this.checkThread((Object)null);
      }

   }

   public final QualifiedName getContext() {
      return this.qualifiedName;
   }

   /**
    * Goes straight to the urgent queue, which the worker drains in full in its next slice.
    */
   public final void scheduleDirect(Runnable runnable) {
      this.ensureThread();
      if(this.debugRemaining > 0) {
         Log.logWithLevel("Scheduling " + runnable + " in " + this.componentName, 148, "syncts");
         --this.debugRemaining;
      }

      this.urgentQueue.add(runnable);
   }

   public final ServiceContext getComponent() {
      return this.parentDelegate;
   }

   /**
    * Callable from any thread. On the worker it behaves as scheduleDirect. Elsewhere it takes the
    * monitor, adds to normalQueue and wakes the waiting worker. It returns false only when the
    * component is already shut down, and then the runnable is dropped.
    */
   public final boolean scheduleMT(Runnable runnable) {
      boolean scheduled = true;
      if(this.isWorkerThread()) {
         this.scheduleDirect(runnable);
      } else {
         if(this.debugRemaining > 0) {
            Log.logWithLevel("Scheduling(MT) " + runnable + " in " + this.componentName, 148, "syncts");
            --this.debugRemaining;
         }

         synchronized(this.monitor) {
            if(this.currentSlice != null) {
               this.currentSlice.markWaiting();
            }

            if(this.isShutDown()) {
               Log.logWithLevel("Someone did a scheduleMT after " + this + " is shutdown: " + runnable, 10, "syncts");
               scheduled = false;
            } else {
               this.normalQueue.add(runnable);
               Waitable handle = this.idlerHandle;
               BaseAsyncObject lock = this.monitor;
               handle.wakeWaiter();
            }
         }
      }

      return scheduled;
   }

   /**
    * Keeps only the low 32 bits of the cached time.
    */
   public final int getIntNow() {
      return (int)this.now;
   }

   public final ShutdownAction wrapCancellable(Runnable runnable) {
      return new ReasonRunnable(this, runnable);
   }

   public final long getNowRefreshed() {
      this.ensureThread();
      return this.refreshNow();
   }

   /**
    * Reads the monitor's clock directly, unlike currentMillis, and leaves now unchanged.
    */
   public final long getCurrentTicks() {
      return this.monitor.currentMillis();
   }

   public final boolean isClockEnabled() {
      return this.idler.isEnabled();
   }

   public final Runnable currentRunnable() {
      return this.lastRunnable;
   }

   public final boolean isShuttingDown() {
      return this.shutdownRequested || this.shutdownDone;
   }

   /**
    * True once the status has left the constructor's 10003, including after shutdown.
    */
   public final boolean isStarted() {
      return this.statusCode != 10003;
   }

   public final void scheduleSelfCheck() {
      this.start(new EmptyMainOperation(this, this));
   }

   public final void markImmortal() {
      this.immortal = true;
   }

   public final NamespacedContext getPendingLoop() {
      return this.currentLock;
   }

   /**
    * Created on first call and reused after that.
    */
   public final SocketSystem getTimeline() {
      if(this.timeline == null) {
         this.timeline = new SocketSystem(this.parentDelegate.getRoutes(), this);
      }

      return this.timeline;
   }

   @Override
   public final String toString() {
      return "component '" + this.componentName + "'";
   }

   /**
    * Created on first call. A session created after shutdown has onBegin called right away.
    */
   public final ChannelSession getWatchdog() {
      if(this.watchdog == null) {
         this.watchdog = new ChannelSession(this.parentDelegate.getHost(), this);
         if(this.isShutDown()) {
            this.watchdog.onBegin();
         }
      }

      return this.watchdog;
   }
}
