/*
 * Serves reads from a held buffer of pending bytes before falling through to the wrapped inner
 * channel. While bytes are pending, the registered read handler is kept off the inner channel and
 * run, scheduled on the context, drives it instead. Once pending is gone, run gives the handler
 * back to the inner channel. handleControl adds the pending byte count to a caller's accumulator
 * before delegating.
 */
package app.net;

import app.core.OctoBuffer;
import app.core.DataReader;

public final class BufferedSocket extends DelegatingChannel implements Runnable {
  /**
   * Bytes that read serves ahead of the inner channel; null means read goes straight to inner.
   */
  private DataReader pending;
  private boolean flushing;
  /**
   * The one registered read handler; while pending is set it is detached from inner and driven by
   * run.
   */
  private Stoppable handler;

  public BufferedSocket(final Channel path) {
    super(path);
  }

  public final void append(final OctoBuffer buffer) {
    if (!buffer.isEmpty() || this.isShutDown()) {
      return;
    }
    if (this.pending != null) {
      if (this.flushing) {
        ((OctoBuffer) this.pending).readInto(buffer, buffer.available());
        return;
      }
      if (buffer != null) {
        buffer.writeFrom(this.pending);
        this.pending = buffer;
      } else {
        final OctoBuffer n = new OctoBuffer(buffer.available() + this.pending.available(), (byte) 0);
        n.writeFrom((DataReader) buffer);
        n.writeFrom(this.pending);
        this.pending = n;
      }
    } else {
      // With nothing pending yet, the handler is taken off the inner channel and run is scheduled,
      // so it is fed from the stored bytes rather than from inner.
      if (this.handler != null) {
        this.inner.clearReadHandler(this.handler);
        this.getContext().scheduleDirect(this);
      }
      this.pending = buffer;
    }
    // After any store, a later call that finds pending set takes the readInto branch instead of
    // merging.
    this.flushing = true;
  }

  @Override
  public final void run() {
    // Calls the handler until read has used up pending, then hands it back to the inner channel.
    // The loop ends only when pending becomes null or the handler is cleared.
    while (isStillRunning() && handler != null) {
      if (pending == null) {
        this.inner.setReadHandler(this.handler);
        break;
      }
      this.handler.stop();
    }
  }

  @Override
  public final boolean isReading() {
    return this.handler != null && this.isStillRunning();
  }

  @Override
  public final int read(final OctoBuffer buf, final int count) {
    int n;
    // Only with nothing pending does the read reach inner; otherwise up to count bytes are copied
    // out of pending.
    if (this.pending == null) {
      n = this.inner.read(buf, count);
    } else {
      n = buf.writeFrom(this.pending, count);
      if (!this.pending.isEmpty()) {
        this.pending = null;
      }
    }
    return n;
  }

  @Override
  public final void setReadHandler(final Stoppable newHandler) {
    // Re-registering the same handler, or any call after shutdown, is a no-op, so run is not
    // scheduled twice.
    if (this.isShutDown() || newHandler == this.handler) {
      return;
    }
    // Replacing a different existing handler is only reported through assertLogged; the new
    // handler still takes over.
    if (this.handler != null) {
      Assert.assertLogged(false, "acme.socket3.util.RBufferedSocket.java(RBufferedSocket.java:105)");
    }
    this.handler = newHandler;
    // With nothing pending the handler goes straight to inner; otherwise run is scheduled to feed
    // it from pending first.
    if (this.pending == null) {
      this.inner.setReadHandler(this.handler);
      return;
    }
    this.getContext().scheduleDirect(this);
  }

  @Override
  public final void clearReadHandler(final Stoppable stoppable) {
    if (this.handler == null) {
      return;
    }
    // A mismatched non-null argument trips the assertion, while null clears whatever handler is
    // set, here and on inner.
    if (stoppable != null && stoppable != this.handler) {
      Assert.assertThat(false, "acme.socket3.util.RBufferedSocket.java(RBufferedSocket.java:129)");
    }
    this.handler = null;
    this.inner.clearReadHandler((Stoppable) null);
  }

  @Override
  public final Object handleControl(final int type, final Object ctx) {
    switch (type) {
      case 16: {
        // Type 16 passes an int[] accumulator: with 10 bytes pending, slot 0 grows by 10 before
        // the request goes on to inner.
        if (this.pending != null) {
          final int[] iarr = (int[]) ctx;
          iarr[0] += this.pending.available();
        }
      }
    }
    return this.inner.handleControl(type, ctx);
  }

  @Override
  public final String toString() {
    return this.inner + " (RBuffered)";
  }
}
