package app.net;

import app.collections.RingDeque;
import app.core.CallbackQueue;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

/**
 * A connection that queues buffer factories and writes their buffers to the socket one at a
 * time, as long as the socket can take more data.
 */
public abstract class QueuedConnection extends BufferedChannel implements PacketOfferTarget {

  /**
   * Holds the buffer factories waiting to be written, in order. Flushing takes them from the
   * front.
   */
  private final RingDeque queue = new RingDeque();

  protected CallbackQueue handler;

  /**
   * The task that flushes the queue when it is scheduled.
   */
  protected final Runnable flushTask = new SocketRetryTask(this);

  /**
   * True while the queue is being flushed or a flush has been scheduled, so that a recursive
   * enqueue does not start another flush.
   */
  private boolean flushing;

  protected QueuedConnection(SyncTSComponent component, Codec codec, Codec codec2) {
    super(component, codec, codec2);
  }

  protected void onDrained() {
    // noop
  }

  public final void sendPacket(BufferFactory buf) {
    if (isStillRunning()) {
      queue.add(buf);
      // A flush starts only when this add made the queue non-empty and no flush is running or
      // posted. Otherwise the running flush loop reaches the new item.
      boolean flush = (queue.size() == 1) && !flushing;

      if (flush) {
        if (hasCapacity()) {
          // Set before posting, so further enqueues before the task runs do not post it again.
          flushing = true;
          context.scheduleMT(flushTask);
        } else {
          // The socket cannot take data yet, so the queue is left as it is and the drained hook
          // runs.
          onDrained();
        }
      }
    }
  }

  public boolean connect(SyncTSComponent target, ResultListener connectCb) {
    boolean result;

    // Only a DualEndpoint can be moved. Any other type logs, exits with code 40025 and returns
    // false.
    if (this instanceof DualEndpoint) {
      result = ConnectionComponent.attach((DualEndpoint) this, target, connectCb);
    } else {
      Log.logWithLevel(getClass() + " is not a PacketSocket, so it cannot move!", 5, "socksys");
      shutdownWithCode(40025);
      result = false;
    }

    return result;
  }

  public final void removePacket(BufferFactory buf) {
    queue.remove(buf);
  }

  public final void removeTask(Runnable callback) {
    // The callback is dropped when no handler has been set.
    if (handler != null) {
      handler.offer(callback);
    }
  }

  /**
   * Processes the queue, i.e. tells the underlying socket to write the buffers in the queue.
   */
  protected final void flush() {
    // The previous flag is restored on every normal exit, so flushing only stays true for the
    // caller that set it.
    boolean wasFlushing = flushing;

    flushing = true;

    while (isStillRunning() && !queue.isEmpty()) {
      if (hasCapacity()) {
        BufferFactory buf = (BufferFactory) queue.removeFirst();
        OctoBuffer wb = buf.createBuffer();

        if (wb != null) {
          // Returns at once on shutdown. The factory already removed is not put back.
          if (isShutDown()) {
            return;
          } else {
            offer((DataReader) wb, true, wb);
            // The factory goes back to the end after each buffer, so queued factories take turns
            // one buffer at a time. A factory whose createBuffer returns null is dropped.
            sendPacket(buf);
            continue;
          }
        }
      } else {
        // The socket is full. The flag is restored and the drained hook runs before leaving the
        // rest queued.
        flushing = wasFlushing;
        onDrained();
        return;
      }
    }

    flushing = wasFlushing;
  }

  /** Closed means shut down. */
  public final boolean isClosed() {
    return isShutDown();
  }

  static void clearFlushing(QueuedConnection connection) {
    connection.flushing = false;
  }
}
