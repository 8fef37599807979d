/*
 * Maps objects to primitive long values with separate chaining, returning a fixed default when a
 * key is absent. A null key is stored as a private sentinel object, so hashCode and equals can be
 * called on every stored key. Each newly added key's hash is XORed into an order-independent hash
 * value. equals uses that value and the size as a quick rejection before matching each entry.
 */
package app.collections;

import app.core.StrBuilder;

public final class LongHashMap {
private final long defaultValue;
private static final Object NULL_KEY = new Object();
private final float loadFactor;
/**
 * Also serves as the table length after each resize. The table grows once size reaches threshold
 * times the load factor.
 */
private int threshold;
volatile int size;
volatile LongHashEntry[] table;
volatile int hashCodeValue;

private LongHashMap(long defaultValue1) {
this.loadFactor = 0.75F;
// Starts at the table length of 17, so the first resize happens when the 13th key is added,
// because 13 >= 17 x 0.75 = 12.75.
this.threshold = Math.max(17, 1);
this.size = 0;
this.hashCodeValue = 1052688;
this.defaultValue = defaultValue1;
this.table = new LongHashEntry[17];
}

public LongHashMap(long defaultValue1, byte marker) {
this(defaultValue1);
}

/**
 * Java's % keeps the sign of the hash, so a negative remainder is shifted up: hash -5 in a table
 * of 17 gives -5, then 12.
 */
private int indexFor(int hash) {
final int i = hash % this.table.length;
return i < 0 ? i + this.table.length : i;
}

private static Object wrapNull(Object value) {
return value == null ? LongHashMap.NULL_KEY : value;
}

public final int size() {
return this.size;
}

public final long get(Object key) {
final Object k = LongHashMap.wrapNull(key);
final int hash = k.hashCode();
long ret;
for (LongHashEntry e = this.table[this.indexFor(hash)]; e != null; e = e.next)
if (hash == e.hash && (k == e || k.equals(e.key))) {
ret = e.value;
return ret;
}
ret = this.defaultValue;
return ret;
}

public final long put(Object key, long value) {
Object k = LongHashMap.wrapNull(key);
final int hash = k.hashCode();
int i = this.indexFor(hash);
long ret;
LongHashEntry e;
for (e = this.table[i]; e != null; e = e.next)
if (hash == e.hash && (k == e || k.equals(e.key))) {
ret = e.value;
e.value = value;
return ret;
}
this.table[i] = new LongHashEntry(k, hash, value, this.table[i]);
this.hashCodeValue ^= hash;
this.size += 1;
if (this.size >= this.threshold * this.loadFactor) {
// Doubling minus one turns 17 into 33 and 33 into 65. Each entry is then relinked into the new
// table by its stored hash, without calling hashCode again.
this.threshold = Math.max(2, this.threshold * 2 - 1);
final LongHashEntry[] old = this.table;
this.table = new LongHashEntry[this.threshold];
for (i = 0; i < old.length; i += 1)
for (e = old[i]; e != null;) {
final LongHashEntry next = e.next;
final int j = this.indexFor(e.hash);
e.next = this.table[j];
this.table[j] = e;
e = next;
}
}
ret = this.defaultValue;
return ret;
}

public final boolean isDefault(long value) {
return value == this.defaultValue;
}

public final Object[] keysArray() {
// The array is sized by the entry count, and the sentinel key is turned back into null as it is
// copied.
final Object[] array = new Object[this.size];
int value = 0;
for (int i = 0; i < this.table.length; i += 1)
for (LongHashEntry e = this.table[i]; e != null; e = e.next)
array[value++] = e.key == LongHashMap.NULL_KEY ? null : e.key;
return array;
}

@Override
public final boolean equals(Object o1) {
boolean ret = false;
if (o1 != null && o1 instanceof LongHashMap)
if (this == o1)
ret = true;
else {
final LongHashMap o = (LongHashMap) o1;
if ((this.hashCodeValue != o.hashCodeValue) || this.size != o.size)
return false;
else {
for (int i = 0; i < this.table.length; i += 1)
for (LongHashEntry e1 = this.table[i]; e1 != null; e1 = e1.next) {
final int index = o.indexFor(e1.hash);
LongHashEntry e2;
for (e2 = o.table[index]; e2 != null; e2 = e2.next)
if (e1.hash == e2.hash && (e1.key == e2.key || e1.key.equals(e2.key))) {
if (e1.value == e2.value) {
break;
}
return false;
}
if (e2 == null)
return false;
}
ret = true;
}
}
return ret;
}

@Override
public final int hashCode() {
return this.hashCodeValue;
}

@Override
public final String toString() {
final StrBuilder builder = new StrBuilder(this.size * 4 * 2 + 8);
final int size = this.table.length;
if (this.size == 0)
return "{}";
else {
builder.pushChar('{');
for (int index = 0; index < size; ++index)
for (LongHashEntry entry = this.table[index]; entry != null; entry = entry.next) {
if (entry.key == LongHashMap.NULL_KEY)
builder.appendStringOrNull("null");
else
builder.appendStringOrNull(entry.key.toString());
builder.pushChar('=');
builder.appendLong(entry.value);
builder.pushChar(',');
}
// The trailing comma after the last pair is overwritten by the closing brace.
builder.setCharAt(builder.length() - 1, '}');
return builder.toString();
}
}
}
