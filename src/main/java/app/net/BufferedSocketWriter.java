/*
 * Sits between callers and an inner channel, copying writes smaller than a threshold into a
 * fixed-size buffer and passing larger ones straight through. writeOffset drives the state. Below
 * zero, the buffer (if any) holds bufferedBytes from index zero and may be topped up. At zero or
 * above, a write to the inner channel is under way, this object is the inner write handler,
 * onWritable resumes from writeOffset, and new writes are refused with zero. flushBuffer,
 * flushOutput and the flush task move buffered bytes out, and reset returns everything to the idle
 * state.
 */
package app.net;

import app.core.Appender;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.core.StrBuilder;
import app.operation.CancelableRunnable;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

/**
 * Collects small writes to the inner channel in a buffer and writes them out in larger blocks.
 */
public final class BufferedSocketWriter extends DelegatingChannel implements WriteHandler
{
   /**
    * Null when nothing is buffered; after a large writeBytes it can be the caller's own array,
    * which is then referenced rather than copied.
    */
   private byte[] buffer;
   private final int bufferSize;
   
   /**
    * -1 means idle; otherwise it is the index in buffer where the next inner write starts, with
    * bufferedBytes still to go from there.
    */
   private int writeOffset = -1,
      bufferedBytes;
   
   /**
    * The outer handler set by callers; while it is set, the flush task stays enabled even with
    * nothing buffered.
    */
   private WriteHandler writeHandler;
   private final CancelableRunnable flushTask = new WriteBufferTask(this, this);
   
   /** 
    * Buffers at least this full are written out rather than filled up further.
    */
   private final int flushThreshold;
   /**
    * finPending is set when flushOutput finds a partial write outstanding, so the inner
    * flushOutput waits for onWritable. dirty is set by every non-empty write and by
    * clearWriteHandler, and is read and cleared only through the static accessors.
    */
   private boolean finPending, dirty;

   /**
    * Static accessors expose private state and methods to other classes of this package without
    * widening the fields themselves.
    */
   static int getWriteOffset(BufferedSocketWriter writer) { return writer.writeOffset; }
   static void setBufferedBytes(BufferedSocketWriter writer, int e) { writer.bufferedBytes = e; }
   static void setFinPending(BufferedSocketWriter writer, boolean g) { writer.finPending = g; }
   static void setBuffer(BufferedSocketWriter writer, byte[] d) { writer.buffer = d; }
   static WriteHandler getWriteHandler(BufferedSocketWriter writer) { return writer.writeHandler; }
   static void setWriteOffset(BufferedSocketWriter writer, int f) { writer.writeOffset = f; }
   static void clearDirty(BufferedSocketWriter writer) { writer.dirty = false; }
   static boolean isDirty(BufferedSocketWriter writer) { return writer.dirty; }
   static void dropWriteHandler(BufferedSocketWriter writer) { writer.writeHandler = null; }
   static void refreshFlushTask(BufferedSocketWriter writer) { writer.updateFlushTask(); }
   static boolean flush(BufferedSocketWriter writer) { return writer.flushBuffer(false); }
   static int getBufferSize(BufferedSocketWriter writer) { return writer.bufferSize; }
   static byte[] getBuffer(BufferedSocketWriter writer) { return writer.buffer; }
   static int getBufferedBytes(BufferedSocketWriter writer) { return writer.bufferedBytes; }
   static boolean isFinPending(BufferedSocketWriter writer) { return writer.finPending; }

   @Override
   public final void setWriteHandler(WriteHandler listener)
   {
      // After shutdown the handler is not recorded; an existing different handler is replaced,
      // with a log line.
      if (isShutDown())
         return;
      else if (writeHandler != null && writeHandler != listener)
         Log.logWithLevel(writeHandler + " already interested in writing " + this
            + ". Discards in favor of " + listener, 5, "WBuffer");

      writeHandler = listener;
      updateFlushTask();
   }

   private void updateFlushTask()
   {
       // Enabled only while idle and only when there is something to do: buffered bytes to push
       // out or a handler to serve.
       flushTask.setEnabled(writeOffset < 0 
          && (bufferedBytes != 0 || writeHandler != null));
   }

   /**
    * Returns true when nothing is left buffered afterwards, and false while a partial write is
    * outstanding; flushWriteHandler only silences the short-buffer check.
    */
   private boolean flushBuffer(boolean flushWriteHandler)
   {
      if (bufferedBytes == 0)
         return true;
      else if (writeOffset >= 0)
         return false;

      else
      {
         // A buffer below the threshold should be flushed with a handler set only on an explicit
         // request (handleControl key 11).
         if (bufferedBytes < flushThreshold && writeHandler != null && !flushWriteHandler)
            Assert.assertLogged(false, "Flushing short buffer on WBufferedSocket with write handler set");

         // Writes the whole buffer from index zero, since writeOffset is negative here. For
         // example, with 100 buffered and 60 accepted, bufferedBytes becomes 40 and writeOffset
         // 60, and onWritable continues from there.
         int written = inner.writeBytes(buffer, 0, bufferedBytes);
         if (written == bufferedBytes)
         {
            bufferedBytes = 0;
            buffer = null;
         }
         else
         {
            bufferedBytes -= written;
            writeOffset = written;
            // Registering as the inner write handler is what makes onWritable resume the write.
            inner.setWriteHandler(this);
            return false;
         }
      }
      return true;
   }

   @Override
   public final void clearWriteHandler(WriteHandler h)
   {
      if (h == null || writeHandler == h || writeHandler == null)
      {
         dirty = true;
         writeHandler = null;
      }
      else
         Log.logWithLevel("Attempt to unset write handler " + h
            + ", but current handler is " + writeHandler, 5, "WBuffer");
   }

   @Override
   public final void onWritable()
   {
      if (bufferedBytes <= 0) // we check for "> 0" (as opposed to !=0) a bit lower
      {
         Appender builder = new StrBuilder("writeCallback called on " + this);
         if (writeOffset >= 0)
            builder.appendStringOrNull(" written ").appendInt(writeOffset).appendStringOrNull(" of");
         if (bufferedBytes != 0)
            builder.appendStringOrNull(" ").appendInt(bufferedBytes).appendStringOrNull(" buffered bytes");
         if (buffer == null)
            builder.appendStringOrNull("; no current buffer");
         if (finPending)
            builder.appendStringOrNull("; has FIN");
         if (flushTask.isPending())
            builder.appendStringOrNull("; flush scheduled");
         if (writeHandler != null)
            builder.appendStringOrNull("; write handler = ").appendObject(writeHandler);


         Assert.assertLogged(false, builder.toString());
      }
      // Resumes the outstanding write at writeOffset with the bytes still pending.
      int written = inner.writeBytes(buffer, writeOffset, bufferedBytes);

      // Once the channel has stopped, the counters are not advanced, and reset below drops
      // whatever is left.
      if (isStillRunning())
      {
         writeOffset += written;
         bufferedBytes -= written;
         if (bufferedBytes > 0)
            return;
         else if (finPending)
         {
            // The inner flush waits until every buffered byte is out, so it follows the data that
            // flushOutput was called after.
            inner.flushOutput();
            writeOffset = Integer.MAX_VALUE;
         }
      }

      reset();
   }

   private void reset()
   {
      // Returns to idle: no buffer, no outstanding write, no longer the inner write handler, and
      // the flush task recomputed.
      writeOffset = -1;
      bufferedBytes = 0;
      buffer = null;
      inner.clearWriteHandler(this);
      updateFlushTask();
   }

   @Override
   public final void flushOutput()
   {
      writeHandler = null;
      // If the buffer goes out at once, the inner channel is flushed now; otherwise finPending
      // defers that to onWritable after the last byte.
      if (flushBuffer(false))
         inner.flushOutput();
      else
         finPending = true;
   }

   @Override
   public final Object handleControl(int key, Object value)
   {
      // Key 11 pushes out even a short buffer before the key is passed on to the inner channel.
      if (key == 11)
         flushBuffer(true);
      return inner.handleControl(key, value);
   }

   @Override
   public final int writeWithLimit(DataReader newData0, int limit)
   {
      // limit is cut to what the reader holds, so an empty reader makes the method return 0.
      int avail = newData0.available();
      if (limit > avail)
         limit = avail;

      int bytesRecv = 0;

      if (limit > 0)
      {
         dirty = true;

         // New data is taken only while idle; during an outstanding write or after shutdown
         // nothing is consumed.
         if (writeOffset < 0 && !isShutDown())
         {
            fill:
            {
               if (bufferedBytes != 0)
               {
                  int amount = bufferSize - bufferedBytes;

                  // The data fits into the free space, so it is copied and nothing is written to
                  // the inner channel.
                  if (limit <= amount)
                  {
                     bytesRecv = newData0.read(buffer, bufferedBytes, limit);
                     bufferedBytes += bytesRecv;
                     break fill;
                  }

                  // A buffer under the threshold is topped up to full before it is flushed; one at
                  // or above the threshold is flushed as it is. For example, with size 100,
                  // threshold 80, 50 bytes buffered and limit 70, 50 bytes are read, limit drops
                  // to 20, and all 100 bytes are flushed.
                  if (bufferedBytes < flushThreshold)
                  {
                     bytesRecv = newData0.read(buffer, bufferedBytes, amount);
                     limit -= bytesRecv;
                     bufferedBytes += bytesRecv;
                  }
                  if (!flushBuffer(false))
                     break fill;
               }

               // Large remainders go straight to the inner channel; if what it refuses still fills
               // a whole buffer, that part is read into a new buffer that becomes the outstanding
               // write.
               if (limit >= flushThreshold)
               {
                  int wrInResp = inner.writeWithLimit(newData0, limit);
                  limit -= wrInResp; 
                  bytesRecv += wrInResp;

                  if (limit >= bufferSize)
                  {
                     buffer = new byte[bufferSize];
                     bufferedBytes = newData0.readFully(buffer);
                     writeOffset = 0;
                     bytesRecv += bufferedBytes;

                     inner.setWriteHandler(this);
                     break fill;
                  }
               }

               // A remainder below the threshold, or below a whole buffer after the direct write,
               // starts a fresh buffer and enables the flush task.
               if (limit > 0)
               {
                  buffer = new byte[bufferSize];
                  bufferedBytes = newData0.read(buffer, 0, limit);
                  bytesRecv += bufferedBytes;
                  updateFlushTask();
               }
            }
         }
      }

      if (isShutDown())
         clearWriteHandler(null);
      return bytesRecv;
   }

   @Override
   public final boolean canKeepAlive()
   {
      // No keep-alive while a flush is waiting on outstanding bytes.
      return !finPending && inner.canKeepAlive();
   }

   @Override
   public final int writeBytes(byte[] newData, int o, int l)
   {
      // res counts the bytes accepted from the caller, while off and l2 walk through the part not
      // yet taken.
      int res, off = o, l2 = l;

      fill:
      {
         if (l <= 0)
            res = 0;
         else
         {
            dirty = true;

            if (writeOffset < 0 && !isShutDown())
            {
               if (bufferedBytes != 0)
               {
                  int freebytes = bufferSize - bufferedBytes;
                  if (l2 <= freebytes)
                  {
                     System.arraycopy(newData, off, buffer, bufferedBytes, l2);
                     bufferedBytes += l2;
                     res = l2;
                     break fill;
                  }
                  else if (bufferedBytes < flushThreshold)
                  {
                     // Tops the buffer up to full before flushing it, moving off and l2 past the
                     // copied bytes.
                     res = freebytes;
                     System.arraycopy(newData, off, buffer, bufferedBytes, res);

                     off += res;
                     l2 -= res;
                     bufferedBytes += res;
                  }
                  else
                     res = 0;

                  if (!flushBuffer(false))
                     break fill;
               }
               else
                  res = 0;

               if (l2 >= flushThreshold)
               {
                  int wrInResp = inner.writeBytes(newData, off, l2);
                  off += wrInResp;
                  l2 -= wrInResp;
                  res += wrInResp;

                  // A rest of at least one whole buffer is kept by referencing the caller's array
                  // from off; it is counted as accepted and sent by onWritable.
                  if (l2 >= bufferSize)
                  {
                     buffer = newData;
                     writeOffset = off;
                     bufferedBytes = l2;
                     res += l2;
                     inner.setWriteHandler(this);
                     break fill;
                  }
               }

               if (l2 > 0)
               {
                  buffer = new byte[bufferSize];
                  System.arraycopy(newData, off, buffer, 0, l2);

                  bufferedBytes = l2;
                  res += bufferedBytes;
                  updateFlushTask();
               }
            }
            else
               res = 0;
         }
      }

      if (isShutDown())
         clearWriteHandler(null);
      if (res > l)
         Assert.assertLogged(false, "Write " + o + "+" + l + " about to return " + res);
      return res;
   }

   @Override
   public final void onEnd(Outcome reason)
   {
      // Bytes still buffered at the end get one last write attempt. writeOffset moves to 0 when
      // idle so onWritable starts at the buffer's beginning, and reset then clears whatever
      // remains.
      if (isStillRunning() && bufferedBytes != 0)
      {
         if (finPending)
            Log.logWithLevel("DATA LOSS IMMINENT!\n"
               + "Stop called on " + this + " after writeFinEx(), but with "
               + bufferedBytes + " bytes of witten data still buffered.", 138, "WBuffer");

         if (writeOffset < 0)
            writeOffset = 0;
         onWritable();
         reset();
      }
      inner.onEnd(reason);
   }

   @Override
   public final boolean tryAccept(SyncTSComponent targetPerformer, OctoBuffer initialData, AcceptedChannelHandler remote)
   {
      // A move is expected with no outer handler; one still set is logged and then dropped.
      if (writeHandler != null)
         Assert.assertLogged(false, "Attempt to move " + this + " with active write handler " + writeHandler);
      writeHandler = null;

      if (isShutDown())
         return false; 

      inner.clearWriteHandler(this);
      // A non-negative writeOffset makes later writes on this wrapper accept nothing, so buffering
      // stops once the channel is handed on.
      if (writeOffset < 0)
         writeOffset = 0;

      return inner.tryAccept(targetPerformer, initialData, new ForwardLimitHandler(this, remote));
   }

   public BufferedSocketWriter(Channel s, int bufferSize)
   {
      super(s);
      this.bufferSize = bufferSize;
      // For example, size 100 gives max(80, 75) = 80, size 1000 gives 980, and size 40 gives
      // max(20, 30) = 30.
      flushThreshold = Math.max(bufferSize-20, (bufferSize+1)*3/4);
   }

   @Override
   public final String toString()
   {
      return inner + " (WBuffered)";
   }
}
