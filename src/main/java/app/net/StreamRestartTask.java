/*
 * Continues a ConnectionAttempt from the owner's current ProxyState, unless the attempt has shut
 * down. When the state is not connected, the attempt gets a pending Stamp at the current outbound
 * byte count. Otherwise the owner opens a new range from that count to endTime, which becomes a
 * child of the attempt and is chained after it.
 */
package app.net;

import app.operation.TaskHost;
import app.operation.SyncTSComponent;

/**
 * Restarts a range request from the current state of its owner.
 */
public final class StreamRestartTask implements Runnable {

  final ProxyExaminer owner;

  private final ConnectionAttempt session;

  private final Stamp startTime;

  private final Stamp endTime;

  private final SyncTSComponent context;

  StreamRestartTask(
    ProxyExaminer delegate,
    ConnectionAttempt request,
    Stamp fromTime,
    SyncTSComponent component,
    Stamp requestedTo) {
    owner = delegate;
    session = request;
    startTime = fromTime;
    context = component;
    endTime = requestedTo;
  }

  @Override
  public final void run() {
    if (!(session.isShutDown())) {
      ProxyState ps = owner.currentState();
      boolean failedRestart = !ps.connected;

      if (failedRestart) {
        ConnectionAttempt.setPending(session, new Stamp(0L, ps.bytesOut));
      } else {
        // The outbound byte count must exceed startTime's examinationStart; an equal or smaller
        // count trips the assertion.
        if (ps.bytesOut <= startTime.examinationStart) {
          Assert.assertThat(false, "ps:" + ps + "\nt0:" + startTime);
        }

        ConnectionAttempt next = owner.openRange(context, endTime,
            new Stamp(0L, ps.bytesOut));

        session.registerChild((TaskHost) next);

        ConnectionAttempt.chain(session, next);
      }
    }
  }
}
