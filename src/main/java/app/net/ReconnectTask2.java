package app.net;

public final class ReconnectTask2 implements Runnable {

  private final Version task;
  final TimeSyncChannel owner;

  ReconnectTask2(TimeSyncChannel aowner, Version atask) {
    this.owner = aowner;
    this.task = atask;
  }

  @Override
  public final void run() {
    // When due, the next run is at least 3000 ms away and the clock fires; otherwise the task goes
    // back on the clock.
    boolean due = TimeSyncChannel.timerOf(this.owner).isDue();
    TimeSyncChannel.resetTimer(this.owner);
    if (due) {
      TimeSyncChannel.scheduleNext(this.owner, Math.max(3000, TimeSyncChannel.intervalOf(this.owner)), TimeSyncChannel.taskOf(this.owner));
      this.owner.clock.trigger();
    } else {
      this.owner.clock.schedule(this.task);
    }
  }

}
