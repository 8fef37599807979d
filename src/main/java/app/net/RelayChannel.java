package app.net;

import app.collections.ExpiringMap;
import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.core.OctoBuffer;
import app.operation.OperationUtil;
import app.operation.Outcome;
import app.operation.SchedulingShutdown;
import app.operation.SyncTSComponent;
import app.operation.TaskHost;

/**
 * A structure which buffers bytes from one stream queue and sends them to another. This class is
 * not thread-safe.
 */
public final class RelayChannel extends SchedulingShutdown {

  /** Constructs and returns a new object. */
  public RelayChannel(SyncTSComponent parent) {
    super(parent);
    // The relay is registered for shutdown with its parent, so onDestroy runs when the parent
    // shuts down.
    parent.scheduleShutdown((TaskHost) this);
    expiring = new ExpiringMap(parent);
  }

  /** Stops all queued streams and clears the map. */
  @Override
  protected final void onDestroy() {

    // The queues are copied out and the map is cleared before any queue is stopped. Stopping a
    // queue therefore never touches the map being read, and no stopped queue stays in it.
    RingDeque[] queues = new RingDeque[handles.size()];
    handles.copyValuesTo(queues);
    handles.clear();

    for (RingDeque queue : queues) {
      OperationUtil.writeAll(queue, Outcome.stopCalled);
    }

    // The base class is called last, after all queues are stopped.
    super.onDestroy();
  }

  /** A map of the streams handled by this channel. */
  final ObjectHashMap handles = new ObjectHashMap();

  /** The buffer to use for reading or writing. */
  final OctoBuffer buffer = new OctoBuffer(8000, (byte) 0);

  /** This keeps track of expiring streams. */
  final ExpiringMap expiring;
}
