package app.net;

import app.operation.StatusDelegate;

import app.operation.Lifetime;
import app.operation.SyncTSComponent;

/**
 * Restarts a range request from the current state of its owner.
 */
public final class StreamRestartTask implements Runnable {

  final StatusDelegate owner;

  private final RangeRequest session;

  private final LongPair startTime;

  private final LongPair endTime;

  private final SyncTSComponent context;

  StreamRestartTask(
    StatusDelegate delegate,
    RangeRequest request,
    LongPair fromTime,
    SyncTSComponent component,
    LongPair requestedTo) {
    owner = delegate;
    session = request;
    startTime = fromTime;
    context = component;
    endTime = requestedTo;
  }

  @Override
  public final void run() {
    // Does nothing once the session has shut down.
    if (!(session.isShutdown())) {
      ProxyState ps = owner.currentState();
      boolean failedRestart = !ps.connected;

      // Not connected: the range is reset to run from 0 to the bytes already sent.
      if (failedRestart) {
        RangeRequest.setRange(session, new LongPair(0L, ps.bytesOut));
      } else {
        // A connected restart must have moved past the end of the start span.
        if (ps.bytesOut <= startTime.end) {
          Assert.assertThat(false, "ps:" + ps + "\nt0:" + startTime);
        }

        // The next range covers 0 to bytesOut and ends at the requested end. It is linked to the
        // session and stored as its successor.
        RangeRequest next = owner.openRange(context, endTime,
            new LongPair(0L, ps.bytesOut));

        session.link((Lifetime) next);

        RangeRequest.setSuccessor(session, next);
      }
    }
  }
}
