package app.net;

/**
 * A connection attempt for a route record that releases the record when it closes.
 */
public final class SplitEntryTarget extends BalancerTarget {

  final SplitBalancer session;

  final SocketEntry record;

  protected SplitEntryTarget(SocketEntry record, SplitBalancer session) {
    super(session);
    this.record = record;
    this.session = session;

    // Routes whose method mask is exactly 1 use mode 1. All others keep the inherited mode.
    if (record.socket.address.underlyingMethodMask() == 1) {
      level = 1;
    }
  }

  @Override
  protected final void onClose() {
    // The record is released on every close, whether or not complete() ran.
    session.checkIdle(record);
  }

  /** The cached estimate is dropped, so its next use recomputes it from the connections. */
  @Override
  protected final void computeResult() {
    cachedResult = null;
  }

  final void complete() {
    finish(true);
  }

  @Override
  public final String toString() {
    // Shows the route name.
    return record.socket.name;
  }
}
