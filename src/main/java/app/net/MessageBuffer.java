/*
 * Queue of pending packets that can be moved to another buffer or drained into an offer target.
 * Each entry is either one non-null OctoBuffer, or a null marker followed by the DataReader it
 * stands for. drainTo relies on that pairing to tell the two kinds apart.
 */
package app.net;

import app.collections.RingDeque;
import app.core.DataReader;
import app.core.OctoBuffer;

public final class MessageBuffer
{
    public final void transferTo(final MessageBuffer destination)
    {
        destination.queue.addFromCollection(queue);
        queue.clear();
    }
    
    public final boolean isEmpty()
    {
        return queue.isEmpty();
    }
    
    public final boolean offer(final DataReader bytes, final boolean isComplete, OctoBuffer buffer)
    {
        // An incomplete offer queues the slice from sliceAt(20) in place of any buffer passed in.
        if (!isComplete) buffer = bytes.sliceAt(20);
        if (buffer != null) queue.add(buffer);
        else 
        {
        	queue.add(null);
        	queue.add(bytes);
        }
        // Returns the completeness flag unchanged; queuing itself never refuses.
        return isComplete;
    }
    
    public final boolean drainTo(final PacketOfferTarget container, final boolean isComplete)
    {
        while (!queue.isEmpty())
        {
            // Capacity is checked only when isComplete is true. If it runs out, false is returned
            // and the remaining entries stay queued for a later call.
            if (isComplete && !container.hasCapacity()) return false;
            final OctoBuffer nextBuffer = (OctoBuffer)queue.removeFirst();
            if (nextBuffer != null) container.offer(nextBuffer, true, nextBuffer);
            else container.offer((DataReader)queue.removeFirst(), true, null);
        }
        return true;
    }
    
    public final int size()
    {
        // Counts queue slots, so a marker together with its reader counts as two.
        return queue.size();
    }
    
    public final void clear()
    {
        queue.clear();
    }
    
    private final RingDeque queue = new RingDeque();
}
