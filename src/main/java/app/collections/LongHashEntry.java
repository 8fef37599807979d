/*
 * Singly linked bucket node for LongHashMap, pairing a key and its cached hash with a primitive
 * long.
 */
package app.collections;

public final class LongHashEntry {
final Object key;
final int hash;
volatile long value;
volatile LongHashEntry next;

LongHashEntry(Object key1, int hash1, long value1, LongHashEntry next1) {
this.key = key1;
this.hash = hash1;
this.value = value1;
this.next = next1;
}
}
