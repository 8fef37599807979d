/*
 * Keeps each entry as a Link that sits both in a hash table keyed by the entry key and in a
 * circular doubly linked list ordered by age. head is the oldest link, and following left leads to
 * newer ones, so expiry evicts from head until it meets a fresh link. Lookups, puts and removes
 * evict at most two stale links per call, while size, isEmpty, toArray, copyInto and the iterators
 * first sweep with a bound equal to the table size. A removal has to unlink the entry from both
 * structures.
 */
package app.collections;

import app.net.Assert;
import app.net.Clock;
import app.net.Log;
/** A map whose entries go stale once the timeout has passed since they were
* inserted or, when configured so, last accessed. Stale entries are removed
* lazily while the map is used.
*/
public final class TimeoutHashMap implements ValueMap {
    private final boolean renewOnAccess;
    private long timeoutMillis;
    private Link head;
    private final Clock clock;
    private final ObjectHashMap table;

    /**
     * Requires a clock and a non-negative timeout, both checked through assertions.
     */
    private TimeoutHashMap(Clock clock, long timeoutMillis, boolean renewOnAccess) {
        if (clock == null) Assert.assertThat(false, "examplecorp.j.util.HashMapConstTimeOut.java(HashMapConstTimeOut.java:59)");
        if (timeoutMillis < 0) Assert.assertThat(false, "examplecorp.j.util.HashMapConstTimeOut.java(HashMapConstTimeOut.java:60)");
        this.clock = clock;
        this.table = new ObjectHashMap(17);
        this.timeoutMillis = timeoutMillis;
        this.renewOnAccess = renewOnAccess;
    }

    public TimeoutHashMap(Clock clock, long timeoutMillis, boolean renewOnAccess, byte unused) {
        this(clock, timeoutMillis, renewOnAccess);
    }

    /**
     * Gives package classes access to the backing table, whose values are Link objects rather than
     * the stored values.
     */
    static ObjectHashMap getTable(TimeoutHashMap map) {
        return map.table;
    }

    //{{{ INTERNALS

    private void expireEntries(long now, int maxEvictionCount) {
        // A link is stale when its stored time is earlier than this cutoff. With a timeout of 1000
        // and now at 5000 the cutoff is 4000, so a time of 3999 is evicted and 4000 is kept.
        long expiry = now - timeoutMillis;
        Link link = head;
        if (head != null) {
            do {
                // Links age from head leftwards, so the first fresh link ends the scan. Evicting
                // the head moves head to link.left, which is the link visited next. The
                // pre-decrement caps evictions at maxEvictionCount, and the loop also stops once
                // the list is empty.
                if (link.expiry < expiry) {
                    evict(link);
                    link = link.left;
                } else break;
            } while ( (head != null) && (--maxEvictionCount > 0) );
        }
    }

    private void expireStale() {
        expireEntries(clock.currentMillis(), table.size());
    }

    //{{ Definition of list
    private void addToHead(final Link link) {
        // A new link goes just right of head, which is the far end of the leftward walk, so it
        // becomes the newest. head itself changes only when the list was empty.
        if (head == null) {
            head = link;
            link.left = link;
            link.right = link;
        } else {
            link.left = head;
            link.right = head.right;
            head.right.left = link;
            head.right = link;
        }
    } //}}

    static boolean unlinkFrom(TimeoutHashMap map, Link link) {
        return map.unlinkNode(link);
    }

    //{{{ unlinkNode
    private boolean unlinkNode(Link link) {
        // Removing the head moves head to the next newer link, or clears head when the link was
        // alone; in that case the link's own pointers are left as they are.
        if (head == link) {
            if (head == head.left) {
                head = null;
                return false;
            } else {
                head = head.left;
            }
        }
        link.right.left = link.left;
        link.left.right = link.right;
        return true;
    } //}}}

    private boolean evict(Link link) {
        Link fetch;
        fetch = (Link) table.remove(link.key);
        unlinkNode(link);

        // The table held another link or none for this key, so the two structures disagree. When
        // the table's own invariants hold, the list is walked to log a link missing from the
        // table, a broken back pointer, a loop, or a count mismatch, and then the assertion fails.
        if (fetch != link) {
            // consistency diagnostics for the table and the expiry list
            check:
            if (table.checkInvariants()) {
                if (head != null) {
                    final int expectSize = table.size();
                    Link node = head;
                    int actualSize = 0;
                    do {
                        ++actualSize;

                        final Link next = (Link) table.transform(node.key);
                        if (next != node) {
                            Log.logWithLevel("Link " + node + " != " + next + " in map", 5, "HashMapCTO");
                            break check;
                        } else if ((node.left == null) || (node.left.right != node)) {
                            Log.logWithLevel("Link " + next + " have strange next linking: " + node.left, 5, "HashMapCTO");
                            break check;
                        } else if ((node.right == null) || (node.right.left != node)) {
                            Log.logWithLevel("Link " + next + " have strange prev linking: " + node.right, 5, "HashMapCTO");
                            break check;
                        } else if (actualSize > expectSize) {
                            Log.logWithLevel("Loop detected! " + node, 5, "HashMapCTO");
                            break check;
                        }

                        node = node.left;
                    }
                    while (node != head);

                    if (actualSize != expectSize) {
                        Log.logWithLevel("Wrong number of keys " + expectSize + " != " + actualSize, 5, "HashMapCTO");
                    }
                } else if (!table.isEmpty()) {
                    Log.logWithLevel("Head is null, but map contains keys? " + table.size(), 5, "HashMapCTO");
                }
            }
            Assert.assertThat(false, "Key:" + link + " got " + fetch);
        }
        Object key = link.key;
        Object value = link.value;

        return true;
    }
    //}}} INTERNALS

    //{{

    private BidirectionalValueIterator newIterator() {
        // Sweeps all stale entries first so that the iterator starts over fresh ones.
        expireStale();
        return new TimeoutMapIterator(this);
    }

    //{{{ collection API
    @Override
    public final int copyInto(final Object [] result) {
        // The array needs room for size() keys, which are written oldest first.
        int index = 0; // the first element to get an index
        expireStale();

        if (head != null) {
            Link link = head;
            do {
                result[index++] = link.key;
                link = link.left;
            } while (link != head);
            index -= 0;
        }

        return index;
    } //}}}

    //{{{ ObjectCollection API
    @Override
    public final ElementIterator iterator () {
        return newIterator();
    }

    @Override
    public final Object transform(final Object key) {
        final long now = clock.currentMillis();
        expireEntries(now, 2);

        final Link link = (Link) table.transform(key);
        if (link == null) return null; // totally stale
        else {
            // The two-link sweep may not reach this link, so its staleness is checked again here.
            if (link.expiry < now - timeoutMillis) {
                evict(link);
                return null;
            }
            if (renewOnAccess) touch(link, now);
            return link.value;
        }
    }

    public final Object put(final Object key, final Object value) {
        final long now = clock.currentMillis();

        final Link link = (Link) table.transform(key);
        // A new key becomes the newest link before the sweep runs, so the sweep cannot evict it.
        if (link == null) {
            final Link newLink = new Link(key, value, now);
            addToHead(newLink);
            table.put(key, newLink);
            expireEntries(now, 2);
            return null;
        } else {
            final Object oldValue = link.value;
            // A stale existing entry is renewed and treated as absent, so null is returned for it.
            // A fresh entry is renewed only when renewOnAccess is set. Renewing before the sweep
            // keeps the link from being evicted while its value is replaced.
            final boolean isStale = (link.expiry < now - timeoutMillis);
            if (!isStale && renewOnAccess) touch(link, now);
            else if (isStale) touch(link, now);
            expireEntries(now, 2);
            link.value = value;
            return !isStale ? oldValue : null;
        }
    }

    @Override
    public final int size() {
        expireStale();
        return table.size();
    }

    @Override
    public final boolean contains(final Object key) {
        final long now = clock.currentMillis();
        expireEntries(now, 2);

        final Link link = (Link) table.transform(key);
        if (link == null) return false; // totally stale
        else {
            if (link.expiry < now - timeoutMillis) {
                evict(link);
                return false;
            }
            if (renewOnAccess) touch(link, now);
            return true;
        }
    }

    public final Object remove(final Object key) {
        final long now = clock.currentMillis();
        expireEntries(now, 2);

        final Link link = (Link) table.remove(key);
        if (link == null) return null; // totally stale
        else {
            unlinkNode(link);
            return link.value;
        }
    }

    @Override
    public final boolean isEmpty() {
        expireStale();
        return table.isEmpty();
    }

    /**
     * Stamps the link with the current time and moves it to the newest end, which restarts its
     * timeout.
     */
    private boolean touch(Link node, long currentTime) {
        node.expiry = currentTime;
        unlinkNode(node);
        addToHead(node);
        return true;
    }

    @Override
    public final Object first() {
        final long now = clock.currentMillis();
        final long expiry = now - timeoutMillis;
        expireEntries(now, 2);
        // Uses the table's first key, not the oldest link, and keeps evicting while that entry is
        // stale until a fresh one turns up.
        do {
            final Object key = table.first();
            final Link next = (Link) table.transform(key);
            if (next.expiry >= expiry) return next.key;
            evict(next);
        } while (true);
    }

    @Override
    public final Object[] toArray() {
        expireStale();
        // After the full sweep the table size equals the list length, so walking left from head
        // fills the array oldest first. With an empty table no link is read.
        final Object[] result = new Object[table.size()];

        Link link = head;
        for (int i = 0; i < result.length; ++i) {
            result[i] = link.key; // no clone
            link = link.left;
        }
        return result;
    } //}}}

    //{{{ OBJECT METHOD HOOKS
    @Override
    public final boolean equals (final Object o) {
        // Equality and hash come from the backing tables, whose values are the Link objects.
        if (o instanceof TimeoutHashMap)
            return table.equals(((TimeoutHashMap) o).table);
        else return false;
    }

    @Override
    public final int hashCode() {
        return table.hashCode();
    } //}}}

    @Override
    public final ValueIterator keyIterator() {
        expireStale();
        return new TimeoutMapIterator(this);
    }

    @Override
    public final ValueIterator entries() {
        return newIterator();
    }

    //}}
}
