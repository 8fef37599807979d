package app.core;

/**
 * An {@link IndexPairConsumer} that can also compare two indexes.
 */
public interface IndexComparator extends IndexPairConsumer {
    /**
     * The sign of the result orders index1 against index2.
     */
    int compare(int index1, int index2);
}
