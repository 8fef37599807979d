/*
 * Gives channels a fixed policy: reads go through the two-argument read with a cap of 100*1000,
 * every write goes through the subclass's writeWithLimit, keep-alive is refused, and an attempt to
 * move the channel logs and shuts it down with code 40025. flushOutput calls the subclass hook and
 * then shuts down with success.
 */
package app.net;

import app.core.DataReader;
import app.core.OctoBuffer;
import app.operation.ResultCodes;
import app.operation.SyncTSComponent;

/** 
 * Base for channels that route all writes through writeWithLimit and cannot be moved.
 */
public abstract class AbstractHttpBody extends InterestSocket implements Channel
{
   public AbstractHttpBody(SyncTSComponent component)
   {
      super(component);
   }

   @Override
   public final void flushOutput()
   {
      // onFlush is skipped once the channel has stopped, but the shutdown below runs in both
      // cases.
      if (isStillRunning())
         onFlush();
      shutdownWithReason(ResultCodes.SUCCESS);
   }

   protected abstract void onFlush();

   @Override
   public final int read(OctoBuffer newData)
   {
      return read(newData, 100*1000);
   }

   @Override
   public final int write(DataReader newData)
   {
      return writeWithLimit(newData, Integer.MAX_VALUE);
   }

   @Override
   public int writeBytes(byte[] bi, int off, int len)
   {
      // The array slice is wrapped in a buffer, and passing len as the limit caps the write at
      // exactly that slice.
      return writeWithLimit((DataReader)new OctoBuffer(bi, off, len), len);
   }

   @Override
   public boolean canKeepAlive()
   {
      return false;
   }

   @Override
   public boolean tryAccept(SyncTSComponent target, OctoBuffer buffer, AcceptedChannelHandler ct)
   {
      Log.logWithLevel("Attempt to move " + AbstractHttpBody.this + " to " + target, 5, "socksys");
      shutdownWithCode(40025);
      return false;
   }
}
