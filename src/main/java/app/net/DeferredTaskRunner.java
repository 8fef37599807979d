/*
 * Queues tasks until its status first leaves 10005, then runs the queue from swapStatus.
 * startIfNeeded moves 10005 to 10000, and any other status change away from 10005 has the same
 * effect. execute checks that it is called on the component's thread.
 */
package app.net;

import app.operation.ImmediateShutdown;
import app.operation.RunnableList;
import app.operation.SyncTSComponent;

/**
 * Collects tasks and runs them once its status leaves the initial state.
 */
public class DeferredTaskRunner extends ImmediateShutdown implements ManagedSocket
{
   @Override
   public AbstractConnectionMethod getAddress()
   {
      return null;
   }

   private final RunnableList postQueue = new RunnableList();

   public DeferredTaskRunner(SyncTSComponent component)
   {
      super(component);
      addRunnable(postQueue);
      statusCode = 10005;
   }

   @Override
   protected int swapStatus(int newStatus)
   {
      boolean wasClosed = isClosed();
      int result = super.swapStatus(newStatus);
      // Comparing before and after runs the queue only on that transition, not on later status
      // changes.
      if (!wasClosed && isClosed())
         postQueue.run();
      return result;
   }

   @Override
   public final void execute(Runnable task)
   {
      context.ensureThread();
      postQueue.addRunnable(task);
   }

   @Override
   public final boolean isClosed()
   {
      return statusCode != 10005;
   }

   public final void startIfNeeded()
   {
      if (statusCode == 10005)
         swapStatus(10000);
   }
}
