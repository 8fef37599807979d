/*
 * Watches a proxy connection for an AbstractChannel and restarts the channel when it ends. The
 * constructor asserts that the channel has no pending task and no handler. It then takes the next
 * target from the channel's config and opens a connection to it. If that connection is already
 * shut down it schedules itself at once; otherwise the channel watches the connection and this
 * task waits on it. run acts only while this task is still the channel's handler.
 */
package app.net;

import app.operation.TaskHost;

public final class ResetTask implements Runnable
{
   final AbstractChannel owner;
   final Sequence pending;
   final TaskHost connection;

   ResetTask(AbstractChannel owner)
   {
      this.owner = owner;
      if(AbstractChannel.getPendingTask(owner) != null)
      {
         Assert.assertThat(false, "prirono.proxy3.pmcontrol.ButtonClicked2.java(ButtonClicked2.java:109)");
      }

      if(AbstractChannel.getHandler(owner) != null)
      {
         Assert.assertThat(false, "prirono.proxy3.pmcontrol.ButtonClicked2.java(ButtonClicked2.java:110)");
      }

      this.pending = AbstractChannel.getConfig(owner).nextTarget();
      this.connection = AbstractChannel.getConfig(owner).openConnection(owner.context, this.pending.first);
      if(this.connection.isShutdownComplete())
      {
         owner.context.scheduleNow(this);
      }
      else
      {
         AbstractChannel.tryWatch(owner, this.connection);
         this.connection.addRunnable(this);
      }

   }

   @Override
   public final void run()
   {
      if(AbstractChannel.getHandler(this.owner) == this)
      {
         if(this.connection.isFinal() && this.owner.isShutDown())
         {
            Log.logWithLevel(AbstractChannel.getKey(this.owner) + ": Resetting due to spontaneous proxy activity", 15, AbstractChannel.getName(this.owner));
            // The handler is cleared before the next ResetTask is built, because that constructor
            // asserts there is no handler.
            AbstractChannel.setHandler(this.owner, (ResetTask)null);
            AbstractChannel.setHandler(this.owner, new ResetTask(this.owner));
            this.owner.onRestart();
         }
      }
   }
}
