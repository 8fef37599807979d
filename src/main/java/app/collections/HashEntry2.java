package app.collections;

public final class HashEntry2 {
final Object key;
/**
 * Cached key hash, reused when resizing and to skip equals on a mismatch.
 */
final int hash;
volatile long value;
volatile HashEntry2 next;

HashEntry2(Object key1, int hash1, long value1, HashEntry2 next1) {
this.key = key1;
this.hash = hash1;
this.value = value1;
this.next = next1;
}
}
