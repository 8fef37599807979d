/*
 * Runs a repeated connection attempt as a SchedulingShutdown. The constructor registers a retry
 * runnable with the channel's flusher and a timeout runnable with the proxy scheduler's buffer,
 * then schedules a retry at once. The static accessors let the companion runnables read and change
 * the task's state: the primary connection, an optional secondary connection, the attempt counter,
 * the label and the scheduler. replaceConnection requests a new connection for a Stamp and
 * attaches it as a checked child, after calling onBegin on the old primary.
 */
package app.net;

import app.core.TimeoutTimer;
import app.operation.ManagedChild;
import app.operation.SchedulingShutdown;

public final class ConnectionTask extends SchedulingShutdown
{
   private final Runnable retryRunnable;
   private final Runnable cancelRunnable;
   private final Runnable timeoutRunnable;
   private ProxyExamScheduler scheduler;
   private TimeoutTimer ownerSession;
   private AbstractStampTracker connectionInfo;
   private int attemptCount;
   private ManagedChild primaryConnection;
   private ManagedChild secondaryConnection;
   private String label;

   public ConnectionTask(AbstractStampTracker channel, TimeoutTimer timer, String label)
   {
      super(channel.getContext());
      this.retryRunnable = new AutoRetryTask(this);
      this.cancelRunnable = new BackgroundAutoConnect(this);
      this.timeoutRunnable = new ProxyReconnectTask(this);
      this.ownerSession = timer;
      this.connectionInfo = channel;
      // Starts at 1, so the retry pass scheduled at the end of the constructor counts as the first
      // attempt.
      this.attemptCount = 1;
      this.label = label;
      this.scheduler = this.context.getTimeline().system.proxyManager.proxyHandler();
      this.runOrAddHook(this.connectionInfo.flusher.addAndWrap(this.retryRunnable));
      this.runOrAddHook(this.scheduler.buffer.subscribe(this.context.wrapCancellable(this.timeoutRunnable)));
      // This is scheduled only after both registrations, so the first pass runs with the hooks
      // already in place.
      this.context.scheduleNow(this.retryRunnable);
   }

   /** Each automatic retry pass counts as one more attempt. */
   final void refresh()
   {
      this.attemptCount++;
   }

   /**
    * Returns the channel that was passed to the constructor, not the timer.
    */
   static AbstractStampTracker getOwnerSession(ConnectionTask task)
   {
      return task.connectionInfo;
   }

   /**
    * Schedules action at the given delay through scheduleAt, with 0 as the second argument.
    */
   static void connectWithTimeout(ConnectionTask task, long delay, Runnable action)
   {
      task.scheduleAt(delay, 0, action);
   }

   static void replaceConnection(ConnectionTask task, Stamp target)
   {
      ManagedChild connection = task.connectionInfo.requestFlags(target);
      // When a primary already exists, onBegin is called on it before it is replaced. With no
      // primary yet, this step is skipped.
      if(task.primaryConnection != null)
      {
         task.primaryConnection.onBegin();
      }

      task.primaryConnection = connection;
      // The boolean result of addCheckedChild is ignored here, while attachConnection returns it
      // to its caller.
      task.addCheckedChild(connection);
   }

   static void setSecondaryConnection(ConnectionTask task, ManagedChild connection)
   {
      task.secondaryConnection = connection;
   }

   static boolean isScheduled(ConnectionTask task, Runnable action)
   {
      return task.context.isScheduled(action);
   }

   /**
    * Returns the TimeoutTimer that was passed to the constructor.
    */
   static TimeoutTimer getConnectionInfo(ConnectionTask task)
   {
      return task.ownerSession;
   }

   /**
    * Passes action to removeAndCancel on this task and does not run it.
    */
   static void runDeferred(ConnectionTask task, Runnable action)
   {
      task.removeAndCancel(action);
   }

   static boolean attachConnection(ConnectionTask task, ManagedChild connection)
   {
      return task.addCheckedChild(connection);
   }

   static ManagedChild getSecondaryConnection(ConnectionTask task)
   {
      return task.secondaryConnection;
   }

   static ProxyExamScheduler getScheduler(ConnectionTask task)
   {
      return task.scheduler;
   }

   static int getAttemptCount(ConnectionTask task)
   {
      return task.attemptCount;
   }

   static String getLabel(ConnectionTask task)
   {
      return task.label;
   }

   static Runnable getCancelRunnable(ConnectionTask task)
   {
      return task.cancelRunnable;
   }
}
