package app.net;

/**
 * A numbered run of packet sets; SingleStateTable is the run of one.
 */
public abstract class SequenceIterator {
  public abstract int size();

  public abstract PacketSet getState(int index);
}
