/*
 * Holds a stream's mutable state in public fields for other code to read and change: URL inputs
 * and outputs, the current URL, close, flush, pause and start flags, a byte count, buffer counters
 * and a rate limiter built from a Rated delay.
 */
package app.net;

import app.core.AtomicFlag;
import app.core.CounterInt;
import app.core.CounterLong;

public final class StreamState
{
   public Url[] inputs;
   public Url[] outputs;
   public Url current;
   public boolean closed;
   public boolean flushed;
   public long bytesSeen;
   public boolean paused;
   public PrironoBase source;
   public int bufferSize;
   public final CounterInt pendingBuffer;
   public int pendingCount;
   public final CounterInt readBuffer;
   public final AtomicFlag writeBuffer;
   public final long chunkSize;
   public long lastTime;
   public final CounterLong limiter;
   public boolean started;
   public final CounterInt queue;

   public StreamState(PrironoBase source, Rated rated)
   {
      // Empty arrays instead of null, so code can read the URL lists before any URL is added.
      this.inputs = new Url[0];
      this.outputs = new Url[0];
      this.current = null;
      this.closed = false;
      this.flushed = false;
      this.bytesSeen = 0L;
      this.paused = false;
      this.bufferSize = 101;
      this.pendingBuffer = new CounterInt(100);
      this.pendingCount = 0;
      this.readBuffer = new CounterInt(5000);
      this.writeBuffer = new AtomicFlag(false);
      this.lastTime = 0L;
      this.started = false;
      this.queue = new CounterInt(100);
      this.source = source;
      // chunkSize is the Rated delay, and limiter starts at that same value.
      this.chunkSize = rated.getDelay();
      this.limiter = new CounterLong(this.chunkSize);
   }
}
