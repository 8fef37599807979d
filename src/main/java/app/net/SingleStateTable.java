/*
 * Sequence of size 1 whose getState returns the same PacketSet for any index, without checking the
 * index.
 */
package app.net;

/**
 * Holds a single PacketSet.
 */
public final class SingleStateTable extends SequenceIterator {

  private final PacketSet state;

  /**
   * Constructor.
   */
  SingleStateTable(PacketSet set) {
    state = set;
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final PacketSet getState(int index) {
    return state;
  }
}
