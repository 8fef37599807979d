package app.net;

import app.collections.Comparisons;
import app.collections.Hasher;

/**
 * Orders balancer items by deadline, earliest first, and items with equal deadlines (such as the
 * not yet assigned ones) in the order they were attached to the balancer.
 */
final class QueueItemHasher implements Hasher {

    QueueItemHasher() {
    }

    @Override
    public final int hash(Object key, Object key2) {
        final QueueItem a = (QueueItem) key;
        final QueueItem b = (QueueItem) key2;
        final int byDeadline = Comparisons.compareInts(a.deadline, b.deadline);
        return byDeadline != 0 ? byDeadline : Comparisons.compareInts(a.index, b.index);
    }
}
