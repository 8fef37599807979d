package app.net;

import app.collections.RingDeque;
import app.core.ChainedException;
import app.core.ChunkBuffer;
import app.core.OctoBuffer;

/** A queue of packets, pumped into request filters. **/
public final class PacketQueue {
  /**
   * Each entry is an OctoBuffer, or a null marker followed by its ChunkBuffer. size() therefore
   * counts slots, not packets.
   */
  private final RingDeque buffer = new RingDeque();
  private boolean running;

  /** Take care. Does not notify the source of anything! **/
  public final void drainTo(PacketQueue other) {
    other.buffer.addAllFromSource(this.buffer);
    buffer.clear();
  }

  public final boolean isEmpty() {
    return buffer.isEmpty();
  }

  /** Pump the packets into the filter chain as well as we can **/
  public final boolean pump(Provider provider) throws ChainedException {
    // Reentrancy guard: a nested call does no pumping and only reports whether the queue is empty.
    if (running) return buffer.isEmpty();
    try {
      running = true;

      // Stop only if no more packets
      while (!buffer.isEmpty()) {
        // If the source has run out, give up
        final RequestFilter source = provider.getFilter();
        // False means packets are still queued but no filter can take them now.
        if (source==null)
          return false;
        // If no more packets to pump, done
        if (buffer.isEmpty()) {
          return true;
        }
        // If the packet is owned, pump it
        else {
          OctoBuffer poolData = (OctoBuffer) buffer.removeFirst();
          if (poolData!=null)
            source.accept(poolData, true, poolData);
          else {
            // Else the null marker is followed by the packet itself
            final ChunkBuffer packet = (ChunkBuffer) buffer.removeFirst();
            source.accept(packet, true, null);
          }
        }
      }

      // If drained
      return true;
    }
    finally {
      running = false;
    }
  }

  /**
   * Offer a packet
   * @param packet The packet to, uh, offer
   * @param isKnown Whether targetBuffer is already given
   * @param targetBuffer If given, the buffer to queue
   * @return isKnown
   **/
  public final boolean offer(ChunkBuffer packet, boolean isKnown, OctoBuffer targetBuffer) {
    // Without a known buffer, one is taken from the packet. A null result falls through to the
    // two-slot marker form.
    if (!isKnown) targetBuffer = packet.sliceAt(20);
    // Queue the target buffer if there is one
    if (targetBuffer!=null) {
      buffer.add(targetBuffer);
    }
    // Else queue a null marker followed by the packet
    else {
      buffer.add(null);
      buffer.add(packet);
    }
    // Returns the caller's flag unchanged, not whether a buffer was found.
    return isKnown;
  }

  public final int size() {
    return buffer.size();
  }

  /** Take care. Does not notify the source of anything! **/
  public final void moveTo(PacketQueue other) {
    other.buffer.addAll(buffer);
    buffer.clear();
  }

  public final void clear() {
    buffer.clear();
  }
}
