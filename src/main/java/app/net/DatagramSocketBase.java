/*
 * Subclasses supply the packet handling, while this base reserves a fixed header area, sized by
 * the route's depth at construction, in front of each buffer's payload. tryReceive and trySend
 * both call the subclass's processReceive with one shared OutboundPacket helper; they pass mode 1
 * and mode 0 respectively. alignHeader prepares a buffer so that its offset equals that reserved
 * size. The listener stored by setListener is what getChannel returns, and both getAddress and
 * toString come from the subclass's getPacket.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.SyncTSComponent;

public abstract class DatagramSocketBase extends ConnectionOperation implements ConnectionHost
  {
  // Offset at which the payload of a datagram starts
  private final int payloadSize;
  protected CallbackTarget listener;
  
  /**
   * Created on first use by getLazyHelper and then reused by every tryReceive and trySend call.
   */
  private OutboundPacket lazyHelper;

  protected DatagramSocketBase(SyncTSComponent ctrl, AbstractRoute route)
    {
    super(ctrl);
    payloadSize=route.getDepth();
    }

  private OutboundPacket getLazyHelper()
    {
    if(this.lazyHelper==null)
      this.lazyHelper=new OutboundPacket(null);
    return(this.lazyHelper);
    }

  public abstract int computeTimeout(long roundTrip);
  public abstract DatagramSocketBase withListener(SyncTSComponent ctrl,CallbackTarget list);

  protected abstract AbstractRoute createPacket(OctoBuffer data, int marks, Object boundRef);

  protected abstract int writeLength(OctoBuffer data, int marks,Object boundTo);

  /**
   * @param mode <code>1</code> for received, <code>0</code> for outgoing packets
   */
  public abstract boolean processReceive(OutboundPacket src, OctoBuffer data, int mode, AbstractRoute dest);

  protected abstract boolean processOutgoing(AbstractRoute dest, OctoBuffer data, int mark, Object attachment);

  /**
   * Makes the buffer's offset equal to the payload size, moving existing
   * content behind the reserved space.
   */
  public final void alignHeader(final OctoBuffer data)
    {
    // An empty buffer only gets the reserved space appended and the cursor placed right after it;
    // with a depth of 20, for example, the buffer holds 20 bytes and its offset becomes 20.
    if(data.isEmpty())
      {
      data.clear();
      data.appendSpace(payloadSize);
      data.seek(this.payloadSize);
      }
    else if(data.getOffset()!=payloadSize)
      {
      // The content is saved and the buffer is rebuilt with the reserved space in front and the
      // old content after it. The value from getLongValue is captured before the clear and handed
      // back through setPosition afterwards. Buffers already at the right offset are left
      // untouched.
      long backup=data.getLongValue();
      byte[] all=data.toByteArray();
      data.clear();
      data.appendSpace(this.payloadSize);
      data.write(all);
      data.seek(payloadSize);
      data.setPosition(backup);
      }
    }

  public final void setListener(CallbackTarget rl)
    {
    this.listener = rl;
    }

  public final boolean tryReceive(final OctoBuffer pack, AbstractRoute boundRef)
    {
    return this.processReceive(this.getLazyHelper(), pack,1 , boundRef);
    }

  public final boolean trySend(final OctoBuffer pack, final AbstractRoute boundRef)
    {
    // Outgoing packets also go through processReceive, with mode 0 instead of 1.
    return this.processReceive(this.getLazyHelper(), pack,0, boundRef);
    }

  @Override public final SyncTSComponent getConnector()
    {
    return(this.context);
    }

  @Override public final CallbackTarget getChannel()
    {
    return(this.listener);
    }

  public abstract AbstractRoute getPacket();
  @Override public final String toString()
    {
    return("DatagramSocket on "+this.getPacket());
    }

  @Override public AbstractConnectionMethod getAddress()
    {
    return(this.getPacket());
    }
  }
