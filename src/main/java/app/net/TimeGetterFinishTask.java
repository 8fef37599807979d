/*
 * Runs when the owner's time getter finishes: if it was due, the owner's runnable is scheduled
 * again and the channel shut down; otherwise the stamp becomes the channel's flags.
 */
package app.net;

public final class TimeGetterFinishTask implements Runnable {

  private final Stamp task;
  final TimeSyncChannel owner;

  TimeGetterFinishTask(TimeSyncChannel aowner, Stamp atask) {
    this.owner = aowner;
    this.task = atask;
  }

  @Override
  public final void run() {
    // isDue is read before clearTimeGetter drops the getter.
    boolean due = TimeSyncChannel.timeGetterOf(this.owner).isDue();
    TimeSyncChannel.clearTimeGetter(this.owner);
    if (due) {
      // The delay is never below 3000 ms: a wait of 1200 gives 3000, one of 5000 gives 5000.
      TimeSyncChannel.scheduleDelayed(this.owner, Math.max(3000, TimeSyncChannel.clientWaitMillis(this.owner)), TimeSyncChannel.runnableOf(this.owner));
      this.owner.channel.shutdownChannel();
    } else {
      this.owner.channel.setFlags(this.task);
    }
  }

}
