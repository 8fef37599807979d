/*
 * Wraps a java.nio Selector as a channel: openStream blocks in select and returns the ready keys'
 * attachments as a RingDeque, stop closes the selector once, and duplicate wakes a pending select.
 * An IOException or closed-selector error from a select stops the wrapper before the exception
 * reaches the caller.
 */
package app.net;

import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.operation.ShutdownIOException;
import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

public final class NioSelector extends BaseChannel {
   private boolean closed;
   /**
    * True only while openStream sits in select, so stop wakes that thread before closing.
    */
   private boolean waking;
   final Selector selector;

   NioSelector(PlatformSocketProvider factory, Selector selector) {
      super(factory);
      this.closed = false;
      this.waking = false;
      this.selector = selector;
   }

   @Override
   public final void stop() {
      try {
         if(!this.closed) {
            this.closed = true;
            // release a thread blocked in select() before closing
            if(this.waking) {
               this.selector.wakeup();
            }

            this.selector.close();
         }
      } catch (IOException e) {
         Log.logWithSource("When closing selector: " + e, null, 138, "nio");
      }

   }

   @Override
   public final ObjectCollection openStream() throws IOException {
      try {
         if(this.closed) {
            throw new ShutdownIOException();
         }

         try {
            this.waking = true;
            this.selector.select(0L);
            // stop may run while select blocks; re-checking closed turns that into a shutdown
            // exception instead of reading keys.
            if(this.closed) {
               throw new ShutdownIOException();
            }
         } finally {
            this.waking = false;
         }

         Set<SelectionKey> keys = this.selector.selectedKeys();
         if(keys == null) {
            Log.logWithLevel("selectedKeys is null!", 138, "nio");
            throw new IOException("Selected keys are null");
         }

         Object[] attachments = keys.toArray();

         for(int i = 0; i < attachments.length; ++i) {
            attachments[i] = ((SelectionKey)attachments[i]).attachment();
         }

         // Selector leaves keys in the selected set until removed, so without clearing the next
         // select would return them again.
         keys.clear();
         return new RingDeque(attachments, false);
      } catch (IOException e) {
         this.stop();
         throw e;
      } catch (ClosedSelectorException e) {
         // A selector closed from elsewhere stops this wrapper too and is reported as a shutdown.
         this.stop();
         throw new ShutdownIOException();
      }
   }

   @Override
   public final BaseChannel duplicate() {
      if(!this.closed) {
         this.selector.wakeup();
      }

      return this;
   }
}
