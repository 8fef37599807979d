/*
 * Retries a stalled channel after proxy advice. The constructor keeps the channel handler's
 * pending sequence, clears the handler slot on the handler's owner, calls onBegin on the handler's
 * connection, and asks the config for advice. Advice that is already complete schedules this task
 * at once. Otherwise the channel watches the advice and the task runs when the advice finishes.
 * When run, final advice installs a new ResetTask and restarts the channel; any other advice stops
 * it.
 */
package app.net;

import app.operation.TaskHost;

public final class ProxyRetryTask implements Runnable {
    final AbstractChannel owner;
    final Sequence pending;
    final TaskHost advice;

    ProxyRetryTask(AbstractChannel channel) {
        this.owner = channel;
        // Preconditions: the channel has no pending task and has a handler.
        if (AbstractChannel.getPendingTask(this.owner) != null) {
           Assert.assertThat(false, "prirono.proxy3.pmcontrol.ButtonClicked2.java(ButtonClicked2.java:141)");
        }
        if (AbstractChannel.getHandler(this.owner) == null) {
           Assert.assertThat(false, "prirono.proxy3.pmcontrol.ButtonClicked2.java(ButtonClicked2.java:142)");
        }
        this.pending = AbstractChannel.getHandler(this.owner).pending;
        ResetTask handler = AbstractChannel.getHandler(this.owner);
        AbstractChannel.setHandler(handler.owner, (ResetTask) null);
        handler.connection.onBegin();
        this.advice = AbstractChannel.getConfig(this.owner).advise(this.owner.context, AbstractChannel.getMode(this.owner), this.pending);
        if (this.advice.isShutdownComplete()) {
            this.owner.context.scheduleDirect(this);
        } else {
            Log.logWithLevel(AbstractChannel.getKey(this.owner) + ": Waiting for proxy advice after stall", 15, AbstractChannel.getName(this.owner));
            AbstractChannel.tryWatch(this.owner, this.advice);
            this.advice.addRunnable(this);
        }
    }

    @Override
    public final void run() {
        // Acts only if the channel still lists this task as pending and is running; otherwise the
        // run does nothing.
        if (AbstractChannel.getPendingTask(this.owner) == this && this.owner.isStillRunning()) {
            AbstractChannel.clearPendingTask(this.owner);
            if (this.advice.isFinal()) {
                Log.logWithLevel(AbstractChannel.getKey(this.owner) + ": Retrying after proxy examination", 15, AbstractChannel.getName(this.owner));
                AbstractChannel.setHandler(this.owner, new ResetTask(this.owner));
                this.owner.onRestart();
                return;
            }
            Log.logWithLevel(AbstractChannel.getKey(this.owner) + ": Giving up as adviced by proxy subsystem", 15, AbstractChannel.getName(this.owner));
            this.owner.onStop();
        }
    }
}
