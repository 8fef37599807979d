/*
 * Keeps at most one spare buffer per component for reuse. allocate takes the spare if there is
 * one, and recycle decides whether a returned buffer replaces it. A component's pool is found
 * through targetFor with a shared factory.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.Factory;
import app.operation.Outcome;
import app.operation.ShutdownStatus;
import app.operation.SyncTSComponent;

public final class PacketPool extends ShutdownStatus {
  private static final Factory EMPTY_FACTORY = new SessionFactory();

  private OctoBuffer cached;
  private int cachedSize;

  public static PacketPool from(final SyncTSComponent c) {
    return (PacketPool) c.targetFor(EMPTY_FACTORY);
  }

  public final OctoBuffer allocate(final int capacity) {
    OctoBuffer b;

    if (cached != null) {
      b = cached;
      cached = null;
      b.clear();
      b.ensureCapacity(capacity);
    } else {
      b = new OctoBuffer(capacity, (byte) 0);
    }

    return b;
  }

  public final OctoBuffer allocateFor(final DataReader d, final int off) {
    final OctoBuffer buffer = allocate(d.available() + off);
    d.score(buffer);
    return buffer;
  }

  public final boolean recycle(final OctoBuffer b) {
    // A returned buffer is refused when a spare is held and either the spare's recorded getFlags
    // value is 10000 or less, or the new buffer's value is at least half of it. For example, a
    // spare of 30000 is replaced by a new buffer of 12000, because 12000 is under 15000.
    if (cached != null
        && (cachedSize <= 10000
            || b.getFlags() >= cachedSize / 2)) {
      return false;
    }

    b.clear();
    b.writeInt(0xDEADBEEF);
    cached = b;
    cachedSize = b.getFlags();

    return true;
  }

  public final boolean recycleUnless(final OctoBuffer b, final boolean c) {
    // The buffer is recycled only when c is false.
    return !c && recycle(b);
  }

  @Override
  public final void onEnd(final Outcome reason) {
    cached = null;
  }
}
