package app.net;

import app.collections.RemovableIterator;

/**
 * Hands ready items from the reordering buffer to connections. Returns true only when every
 * endpoint was skipped for backoff, or there are none.
 */
public final class SegmentMatcher implements BalancerPolicy {

    @Override
    public final boolean matches(Balancer reorderingBuffer,
                                  BalancerConnection[] endpoints, boolean allowRetx) {
        BalancerConnection lastUsed = null; 
        // With retransmission allowed, backoff up to 3599999 is tolerated. Otherwise any positive
        // backoff excludes an endpoint.
        final int threshold = allowRetx ? 3599999 : 0;
        RemovableIterator it = reorderingBuffer.firstReady();
        boolean delayed = false;
        // Stops when capacity runs out, the items run out, or the first ineligible item is
        // reached.
        while (reorderingBuffer.getSurplus() > 0 && it.hasNext()) {
            final QueueItem msg = (QueueItem) it.next();
            if (!reorderingBuffer.isEligible(msg)) {
                break;
            }
            final int msgPriority = msg.getPriority();
            // A remembered connection is offered to the next item only, then forgotten.
            if (lastUsed != null && (lastUsed.canTakeNow(msg))) {
                // Reuse the connection picked for the previous item
                reorderingBuffer.assignConnection(msg, lastUsed, it);
                lastUsed = null;
                continue;

            }
            boolean everybodyFull = true;
            BalancerConnection bestConn = null;
            int bestBaseDepot = 0;
            // Pick the accepting connection with the lowest remaining credit
            for (int i = 0; i < endpoints.length; ++i) {
                final int remainingCredit;
                final BalancerConnection wifiBS = endpoints[i];
                if (wifiBS.backoff > threshold) {
                    continue;
                }
                if (!wifiBS.canTakeNow(msg)) {
                    everybodyFull = false;
                    continue;
                }
                remainingCredit = wifiBS.estimateWait(msgPriority);
                final int baseDepot = remainingCredit - wifiBS.owner.buff(true);
                if (bestConn == null || bestBaseDepot > baseDepot) {
                    bestConn = wifiBS;
                    bestBaseDepot = baseDepot;
                }
            }
            if (bestConn == null) {
                if (everybodyFull) {
                    return true;
                }
                // delayed is set once no endpoint at all can accept an item. That item is then
                // skipped.
                if (!delayed) {
                    boolean allBlocked = true;
                    for (int i = 0; i < endpoints.length; ++i) {
                        if (endpoints[i].canTakeNow(msg)) {
                            allBlocked = false;
                            break;
                        }
                    }

                    if (allBlocked) {
                        delayed = true;
                    }
                }
                continue;
            }
            if (allowRetx) {
                reorderingBuffer.assignConnection(msg, bestConn, it);
                // Status 10006 after assignment blocks the item and ends matching with false.
                if (bestConn.statusCode() == 10006) {
                    reorderingBuffer.markBlocked(msg);
                    return false;
                }
            } else {
                // On the last ready item, a pending target joins msg on the same connection. msg
                // goes first only when the target is set and twice its priority is at least
                // msgPriority. Example: target 5, msg 12 puts the target first.
                if (bestConn.maxOutstanding >= 3 &&
                        !it.hasNext()) {
                    final QueueItem pendingTarget = reorderingBuffer.newPendingTarget();
                    final boolean weakIO;
                    if (pendingTarget.isExpired() ||
                            (2 * pendingTarget.getPriority() < msgPriority)) {
                        weakIO = false;
                    } else {
                        weakIO = true;
                    }
                    if (weakIO) {
                        String note = "expected in " + bestBaseDepot;
                        reorderingBuffer.assignConnection(msg, bestConn, it);
                        reorderingBuffer.assignConnection(pendingTarget, bestConn, null);
                    } else {
                        reorderingBuffer.assignConnection(pendingTarget, bestConn, null);
                        String note = "exepected in " + bestBaseDepot;
                        reorderingBuffer.assignConnection(msg, bestConn, it);
                    }

                    reorderingBuffer.reserve += endpoints.length;
                    return delayed;
                }
                String note = "expected in " + bestBaseDepot;
                reorderingBuffer.assignConnection(msg, bestConn, it);
                // Only a connection with more than 3 outstanding is kept for the next item.
                if (bestConn.maxOutstanding > 3) {
                    lastUsed = bestConn;
                }
            }
        }
        return delayed;
    }
}
