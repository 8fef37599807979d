/*
 * While the owner's socket is not shut down, re-arms the timeout callback 180000 ms (three
 * minutes) ahead and records the current time. It then runs the pending action once and clears it.
 */
package app.net;

public final class KeepAliveTask implements Runnable {
    final ReconnectScheduler owner;

    KeepAliveTask(ReconnectScheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(!ReconnectScheduler.getSocket(this.owner).isShutDown()) {
            ReconnectScheduler.getSocket(this.owner).getContext().scheduleDelayed(180000L, ReconnectScheduler.getTimeoutCallback(this.owner));
            ReconnectScheduler.setLastTime(this.owner, ReconnectScheduler.getSocket(this.owner).getContext().currentMillis());
            ReconnectScheduler.getPending(this.owner).run();
            ReconnectScheduler.clearPending(this.owner);
        }

    }
}
