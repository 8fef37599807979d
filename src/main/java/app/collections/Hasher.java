/*
 * Callback that computes an int from a key and its value together.
 */
package app.collections;

public interface Hasher {
public int hash(Object key, Object value);
}
