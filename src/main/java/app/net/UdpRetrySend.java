/*
 * Advances the owner's retry stage on each run and either resends on waiting ports or ends the
 * retry cycle; nothing happens once the owner is shut down.
 */
package app.net;

public final class UdpRetrySend implements Runnable {
  final UdpPortExam owner;

  UdpRetrySend(UdpPortExam owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (this.owner.isShutDown()) {
      if (UdpPortExam.isDebugEnabled())
        Log.logWithLevel("retrySend is shutdown (" + this.owner.statusText() + "), returning", 15, "pe.UdpExO");
      return;
    }
    UdpPortExam.setStage(this.owner, UdpPortExam.getStage(this.owner) + 1);
    // At the last stage, this exam's port count is subtracted from the pending count, and all
    // ports fail only when that count reaches zero or below.
    if (UdpPortExam.getStage(this.owner) == UdpPortExam.getRetryDelays().length) {
      UdpPortExam.setPendingPorts(this.owner,
          UdpPortExam.getPendingPorts(this.owner) - UdpPortExam.getPorts(this.owner).length);
      if (UdpPortExam.getPendingPorts(this.owner) <= 0) {
        if (UdpPortExam.isDebugEnabled())
          Log.logWithLevel("There was at least one udp port that we could not connect to.", 15, "pe.UdpExO");
        UdpPortExam.failAllPorts(this.owner);
      }

    } else {
      // The wait is the difference between consecutive retry delays: with delays 0, 500 and 1500,
      // stage 1 waits 500 ms and stage 2 waits 1000 ms.
      int delay = UdpPortExam.getRetryDelays()[UdpPortExam.getStage(this.owner)]
          - UdpPortExam.getRetryDelays()[(UdpPortExam.getStage(this.owner) - 1)];
      Log.logWithLevel("Scheduling next retrySend in " + delay + " ms.", 15, "pe.UdpExO");
      // The next retry is scheduled before resending, and only ports that have a receiver and are
      // not yet ready are sent to again.
      UdpPortExam.scheduleAfter(this.owner, delay, UdpPortExam.getRetryTask(this.owner));
      for (int i = 0; i < UdpPortExam.getPorts(this.owner).length; i++)
        if ((UdpPortExam.getReceivers(this.owner)[i] != null)
            && (!UdpPortExam.getPortReady(this.owner)[i]))
          UdpPortExam.sendOnPort(this.owner, i);
    }
  }
}
