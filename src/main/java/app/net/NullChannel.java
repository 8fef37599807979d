package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CodedReason;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;

/**
 * A channel without a proper communication endpoint. Writing to it shuts it down.
 */
public final class NullChannel extends AbstractHttpBody {

  /**
   * Creates an instance with null source and sink.
   */
  public NullChannel(SyncTSComponent parent, CodedReason reason) {
    this(parent, reason, NullTransport.nullStream, NullTransport.nullStream);
  }

  /**
   * Creates an instance with the given source and sink.
   *
   * @param reason If non-null, we are constructed closed with the given reason. Otherwise, the
   *     channel remains active until flushed.
   */
  public NullChannel(
      SyncTSComponent parent, CodedReason reason, Transport s, Transport k) {

    super(parent);
    source = s;
    sink = k;
    // A non-null reason constructs the channel already shut down. With null, it runs until
    // flushed.
    if (reason != null) shutdownWithReason(reason);
  }

  /** Shuts the channel down if it is still running. */
  @Override
  protected final void onFlush() {
    // This only acts while the channel is running, so repeated flushes schedule at most one
    // shutdown.
    if (isStillRunning()) {
      String message = "Null shutdown because EOF was written";
      context.scheduleDirect(resultTask(ShutdownReasons.forCodeWithText(40103, message)));
    }
  }

  /** Reading is not supported; always returns -1. */
  @Override
  public final int read(OctoBuffer target, int length) {
    // Every read fails with -1, whatever its length.
    return -1;
  }

  /** @return Always 1000. */
  @Override
  public final int available() {
    // The constant means callers always see data to read.
    return 1000;
  }

  /** Skips the given number of bytes, or nothing if the channel is shut. */
  @Override
  public final int writeWithLimit(DataReader target, int length) {
    // While isShutDown() is true, nothing is consumed and 0 is returned. Otherwise the target is
    // advanced by length.
    return isShutDown() ? 0 : (int) target.seek(length);
  }

  /** Schedules a drainer if a drain is pending. */
  @Override
  protected final void onInterestChanged() {
    if (writeHandler != null) {
      // A drainer is scheduled only while a drain is pending, and each call schedules a new one.
      context.scheduleDirect(new ChannelDrainer(this));
    }
  }

  /**
   * Returns true for property 14, null otherwise.
   *
   * @param id The id of the property.
   * @param defValue Ignored.
   * @return Boolean.TRUE for property 14, otherwise null.
   */
  @Override
  public final Object handleControl(int id, Object defValue) {

    // defValue is never returned; every id other than 14 yields null.
    if (id == 14) return Boolean.TRUE;

    return null;
  }

  /**
   * @return A string describing this null channel for logging/debugging.
   */
  @Override
  public final String toString() {
    return "NullChannel " + getLocalEnd() + " --> " + getRemoteEnd();
  }

  /** Returns the sink. */
  @Override
  public final Transport getRemoteEnd() {
    return sink;
  }

  /** Returns the source. */
  @Override
  public final Transport getLocalEnd() {
    return source;
  }

  /** The source of this channel. */
  private Transport source;

  /** The sink of this channel. */
  private Transport sink;
}
