package app.core;

/**
 * Consumes a pair of int indexes.
 */
public interface IndexPairConsumer {
    /**
     * Receives two indexes together, in the order the caller passes them.
     */
    void accept(int index1, int index2);
}
