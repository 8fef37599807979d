/*
 * A body that serves reads from a fixed DataReader and accepts writes into an optional buffer
 * bounded by bufferLimit; both ends report the null transport. Reads and writes set the justified
 * flags. A WaitLoop is scheduled when a reader waiting on an empty shared buffer may need waking.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.SyncTSComponent;

public final class ReceiveStream extends AbstractHttpBody {
  public final Transport defaultTransport = NullTransport.nullStream;
  public int bufferLimit = 2097152;
  public boolean started;
  private final OctoBuffer buffer;
  private final DataReader reader;
  private final CancelableRunnable waiter = new WaitLoop(this, this);

  public ReceiveStream(final SyncTSComponent delegateContext,
      final DataReader data) {
    super(delegateContext);
    buffer = null;
    reader = data;
    bufferLimit = 0;
    // With started set, a drained reader makes read report -1 rather than 0.
    started = true;
  }

  static DataReader getReader(final ReceiveStream s) {
    return s.reader;
  }

  static OctoBuffer getBuffer(final ReceiveStream s) {
    return s.buffer;
  }

  @Override
  public final Transport getRemoteEnd() {
    return defaultTransport;
  }

  @Override
  public final int read(final OctoBuffer target, final int size) {
    // A size of 0 or less returns 0 without setting readJustified. An empty reader gives -1 once
    // the stream has started and 0 before that; otherwise up to size bytes move into target.
    int r = 0;
    if (size > 0) {
      readJustified = true;

      if (reader.isEmpty()) {
        if (started) r = -1;
      } else {
        r = target.writeFrom(reader, size);
      }
    }

    return r;
  }

  @Override
  public final Transport getLocalEnd() {
    return defaultTransport;
  }

  @Override
  public final int writeWithLimit(final DataReader input, final int available) {
    // Nothing is accepted when there is no input or no buffer.
    if (available <= 0 || buffer == null) return 0;

    writeJustified = true;
    // The room left is bufferLimit minus what is already buffered: a limit of 2097152 with 2097000
    // held allows at most 152 bytes.
    int n = Math.min(available, bufferLimit - buffer.available());
    if (n <= 0) return 0;

    // When the buffer is also the read source and is empty while a read is pending, the waiter is
    // scheduled before the write so the reader is woken for the new data.
    if (buffer == reader && reader.isEmpty() && isReading()) {
      waiter.schedule();
    }

    return buffer.writeFrom(input, n);
  }

  @Override
  public final Object handleControl(final int id, final Object sub) {
    return null;
  }

  @Override
  protected final void onFlush() {
    if (buffer != reader) return;

    // The loop runs at most once: it marks the stream started and schedules the waiter only if the
    // shared reader is empty while a read is pending.
    for (started = true; reader.isEmpty() && isReading();) {
      waiter.schedule();
      break;
    }
  }

  @Override
  public final int available() {
    return 102400;
  }

  @Override
  protected final void onInterestChanged() {
    waiter.schedule();
  }
}
