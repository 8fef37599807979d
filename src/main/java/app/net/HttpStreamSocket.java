/*
 * This is a client-side HTTP/1.1 stream socket built from a read channel and a write channel,
 * which the constructor adds as children and starts. read delegates to the read channel,
 * writeWithLimit to the write channel, and a ProtocolFrames object is built from the given input
 * and output buffer sizes. A QueueDrainer dispatcher is registered with runOrAddHook and
 * rescheduled whenever interest changes. Package-level static helpers expose the writer, the
 * frames object and the remote address, and flushWriter and flushReader detach a channel before
 * calling its onBegin.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.CancelableRunnable;
import app.operation.SyncTSComponent;

public final class HttpStreamSocket extends AbstractHttpBody
  {
  private final HttpStreamConnector outbound;
  private final HttpStreamConnector inbound;
  private ProtocolFrames window;
  private final HttpReadChannel readerBlock;
  private final HttpWriteChannel writerBlock;
  private final CancelableRunnable dispatcher=new QueueDrainer(this,this);
  private final HttpAddress remoteAddress;
  
  public HttpStreamSocket(SyncTSComponent ctrl, HttpStreamConnector src, HttpAddress remoteAddress, final int inBuffer, int outBuffer)
    {
    super(ctrl);
    this.window=new ProtocolFrames(inBuffer, outBuffer);
    this.remoteAddress=remoteAddress;
    this.outbound=src;
    
    // The local end gets an unspecified endpoint and the path "/(client)", so the inbound
    // connector carries no concrete address.
    final HttpAddress localAddress=new HttpAddress(Endpoint.UNSPECIFIED,"/(client)","http://"+Endpoint.UNSPECIFIED.toString());
    this.inbound=new HttpStreamConnector(localAddress);
    
    // Accept incoming data
    this.readerBlock=new HttpReadChannel(this);
    // Each channel is added as a child before start is called, so it is already registered with
    // this socket when it begins running.
    this.addChild(this.readerBlock);
    this.readerBlock.start();

    // Send outgoing data
    this.writerBlock=new HttpWriteChannel(this,ctrl);
    this.addChild(this.writerBlock);
    this.writerBlock.start();

    this.runOrAddHook(ctrl.wrapRunnable(this.dispatcher));
    }

  static final HttpWriteChannel writerOf(HttpStreamSocket sock)
    {
    return sock.writerBlock;
    }
  
  static final ProtocolFrames windowOf(HttpStreamSocket sock)
    {
    return sock.window;
    }
  
  static final HttpAddress remoteAddressOf(HttpStreamSocket sock)
    {
    return sock.remoteAddress;
    }

  static final void flushWriter(HttpStreamSocket sock)
    {
    // The channel is detached from this socket first and only then told to begin.
    sock.detachChild(sock.writerBlock);
    sock.writerBlock.onBegin();
    }

  static final void flushReader(HttpStreamSocket sock)
    {
    sock.detachChild(sock.readerBlock);
    sock.readerBlock.onBegin();
    }

  @Override
  public final int read(OctoBuffer data, int maxLength)
    {
    // read draws from the read channel, while writeWithLimit feeds the write channel.
    return(this.readerBlock.read(data,maxLength));
    }

  @Override
  public final int writeWithLimit(final DataReader data, int max)
    {
    return(this.writerBlock.write(data,max));
    }

  @Override
  public final Object handleControl(int type, Object referrer)
    {
    // Control requests of any type are ignored here and answered with null.
    return (null);
    }

  @Override
  public final void setReadHandler(Stoppable list)
    {
    // The handler is recorded both in the base class and on the read channel; clearReadHandler
    // removes it from both.
    super.setReadHandler(list);
    this.readerBlock.attachListener(list);
    }

  @Override
  public final void clearReadHandler(final Stoppable list)
    {
    super.clearReadHandler(list);
    this.readerBlock.detachListener(list);
    }

  @Override
  protected final void onFlush()
    {
    this.writerBlock.finish();
    }

  @Override
  public final Transport getRemoteEnd()
    {
    return (this.outbound);
    }

  @Override
  public final int available()
    {
    // This is a fixed figure that does not depend on how much data the read channel holds.
    return(32768);
    }
  
  @Override
  protected final void onInterestChanged()
    {
    // Any change of interest reschedules the dispatcher, which lets it pick up handlers that were
    // attached or removed.
    dispatcher.schedule();
    }

  
  
  @Override
  public final Transport getLocalEnd()
    {
    return (this.inbound);
    }

  @Override
  public final String toString()
    {
    return "HTTP/1.1 stream socket " + this.inbound + " <-> " + this.outbound;
    }

  }
