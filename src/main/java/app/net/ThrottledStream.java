/*
 * Channel handle that limits reads from the request's connection to config.maxBodyLength and
 * counts that field down as bytes arrive. When the count reaches zero or the delegate signals end
 * of stream, release zeroes the limit, clears any read handler and drops the delegate. From then
 * on, read returns -1.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ImmediateShutdown;
import app.operation.TaskHost;

/** Decorator limiting what is read from the delegate to the remaining body length. **/
public final class ThrottledStream extends ImmediateShutdown implements ChannelHandle {
  boolean paused;
  ChannelHandle delegate;
  private final DispatchedHttpRequest config;

  ThrottledStream(DispatchedHttpRequest config) {
    super(config.context9);
    this.config = config;
    this.delegate = config.connection;
    addChildAndRun((TaskHost)this.delegate);
  }
  
  private void release() {
    this.config.maxBodyLength = 0;
    // The handler is cleared only when one was set, which paused tracks.
    if (paused) delegate.clearReadHandler(null);
    this.delegate = null;
  }
  
  @Override public final boolean isReading() {
    return paused;
  }

  @Override public final int read(OctoBuffer buf) { return read(buf, 64000);
  }

  @Override public final int read(OctoBuffer src, int max) {
    // Example: with 100 bytes left and max 64000, at most 100 are requested; reading all 100
    // brings the limit to 0 and releases the delegate.
    if (max>config.maxBodyLength)
      max = (int) config.maxBodyLength;
    int r;
    if (delegate==null||isShutDown()||config.maxBodyLength==0)
      r = -1;
    else if ((r=delegate.read(src,max))<0)
      release();
    else if ((config.maxBodyLength-=r)==0)
      release();
    return r;
  }

  @Override public final void setReadHandler(Stoppable handler) {
    // Handler changes are ignored once the stream is stopped or the body is fully read. paused
    // records whether a handler is set and is what isReading reports.
    if (!isStillRunning()||config.maxBodyLength==0)
      return;
    paused = true;
    delegate.setReadHandler(handler);
  }

  @Override public final void clearReadHandler(Stoppable handler) {
    if (!isStillRunning()||config.maxBodyLength==0)
      return;
    paused = false;
    delegate.clearReadHandler(handler);
  }
}
