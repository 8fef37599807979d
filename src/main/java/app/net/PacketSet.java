package app.net;

/**
 * A set of packets kept as one state of a SequenceIterator. Nothing in the code reads its members,
 * so it declares none.
 */
public interface PacketSet {
}
