/*
 * This queue item sends a ping, or a data block, over split connections and waits for
 * confirmations that match. Each schedule call draws a random id from the owning SplitBalancer and
 * registers this block under that id in the owner's pending map. It then sends a ping if there is
 * no payload, or the payload otherwise. accept handles a confirmed id: it resumes the matching
 * connection if that connection is ready, or marks the block done. onRecycle removes the ids this
 * block still holds from the owner's pending map.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;

public final class PingBlock extends QueueItem implements IntegerCallback
  {
  int pingId;
  SplitConnection pendingBlock;
  ObjectHashMap pendingIds;// Of SplitConnection
  byte[] payload;
  final int blockIndex, paddingStart, paddingEnd;

  final SplitBalancer owner;
  
  private static final byte[] EMPTY=new byte[0];
  
  PingBlock(final SplitBalancer cont)
    {
    this.owner=cont;
    this.blockIndex=0;
    this.payload=null;
    this.paddingStart=0;
    this.paddingEnd=-5;
    }

  /**
   * The first connection is kept in pendingBlock with its id in pingId. Later connections go into
   * pendingIds keyed by id; that map is created with room for 10 when it is first needed.
   */
  final void schedule(final SplitConnection conn)
    {
    int markedId = this.owner.nextRandom();
    final Integer markedIdEnc = new Integer(markedId);
    if(this.pendingBlock == null)
      {
      this.pendingBlock = conn;
      this.pingId = markedId;
      }
    else
      {
      if(this.pendingIds == null)
        this.pendingIds = new ObjectHashMap(10);
      this.pendingIds.put(markedIdEnc, conn);
      }
    // Store confirmation
    this.owner.pending.put(markedIdEnc, this);

    if(this.payload == null)
      conn.owner8.sendPing(markedId);
    else
      conn.owner8.sendData(this.blockIndex, markedId, this.payload, this.paddingStart, this.paddingEnd);
    }

  @Override
  public final void accept(final Integer id)
    {
    SplitConnection conn;
    // The second and later connections are found in pendingIds. If an id is found in neither place
    // but pendingIds exists, conn ends up null and the block is marked done; if pendingIds does
    // not exist, the call is ignored.
    if(id.intValue() == this.pingId)
      {
      conn = this.pendingBlock;
      this.pendingBlock = null;
      }
    else if(this.pendingIds != null)
      conn = (SplitConnection) this.pendingIds.remove(id);
    else
      return;
    if(conn != null && conn.isReady())
      conn.resume(this);
    else
      this.markDone();
    // After any confirmation that gets this far, a data block's payload becomes the shared empty
    // array. isExpired keeps returning false for such a block, because the payload is not null.
    if(this.payload != null)
      this.payload = EMPTY;
    }

  @Override
  protected final int getPriority()
    {
    // The priority is paddingEnd+31, so blocks built by the constructor here, with paddingEnd -5,
    // get priority 26.
    return(this.paddingEnd + 31);
    }

  @Override
  public final boolean isExpired()
    {
    return(this.payload == null);
    }

  @Override
  protected final void onRecycle()
    {
    final ObjectHashMap conf = this.owner.pending;
    if(this.pendingBlock != null)
      {
      conf.remove(new Integer(this.pingId));
      this.pendingBlock = null;
      }
    if(this.pendingIds != null)
      {
      final ElementIterator iter = this.pendingIds.entrySet();
      while(iter.hasNext())
        {
        conf.remove((Integer) iter.next());
        }
      this.pendingIds = null;
      }
    }

  @Override
  public final String getName()
    {
    return(this.payload == null ? "Ping block" : "Block(" + this.blockIndex + ")");
    }

  }
