/*
 * Wraps a platform socket as a channel for a TCP selector. Reads and writes go through helpers
 * that add activity flags and turn an IOException into a completion with code 40102. Each public
 * read or write then clears its handler once a reason is set. Addresses are fetched from the
 * socket when it is active, with fixed endpoints used if the socket returns none. tryAccept either
 * hands the buffer straight to the handler, or moves the socket to another component.
 */
package app.net;

import app.core.OctoBuffer;
import app.core.DataReader;
import app.operation.ShutdownIOException;
import app.operation.ResultCodes;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;
import java.io.IOException;

public final class TcpChannel extends PendingConnection implements Channel {

   private Endpoint remoteAddress;
   private Endpoint localAddress;
   final TcpSelector owner;
   private final PlatformSocket channel;

   TcpChannel(TcpSelector owner, PlatformSocket channel, boolean active) throws ShutdownIOException {
      super(owner, channel);
      this.owner = owner;
      this.channel = channel;
      // Addresses are read only when active is true; otherwise both stay null until bind or
      // connect reports success.
      this.initAddresses(active);
   }

   static PlatformSocket getChannel(TcpChannel tcpChannel) {
      return tcpChannel.channel;
   }

   /**
    * Logs the exception, then completes the connection with code 40102 and the exception's
    * message.
    */
   private void handleFailure(IOException exc) {
      Log.logWithSource(exc, "Shutting down " + this + " due to exception", 15, "socksys");
      this.complete(ShutdownReasons.forCodeWithText(40102, exc.getMessage()));
   }

   private boolean initAddresses(boolean active) {
      if (active) {
         this.localAddress = this.channel.getLocalAddress();
         this.remoteAddress = this.channel.getRemoteAddress();
         // A null address is logged and replaced with a fixed Endpoint, so after an active init
         // getLocalEnd and getRemoteEnd never wrap null.
         if (this.localAddress == null) {
            Log.logWithLevel("Could not get local address for wrapping OctoSocketChannel - remote is " + this.remoteAddress, 138, "TcpSel");
            this.localAddress = new Endpoint(2131560521, 0);
         }

         if (this.remoteAddress == null) {
            Log.logWithLevel("Could not get remote addresses for wrapping OctoSocketChannel - local is " + this.localAddress, 138, "TcpSel");
            this.remoteAddress = new Endpoint(-1442906114, 65534);
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Reads from the socket into src, with code as the limit. It returns -1 at once if a reason is
    * already set, and a positive limit adds flag 4 first.
    */
   private int writeBuffer(OctoBuffer src, int code) {
      if (this.reason != null) {
         return -1;
      } else {
         if (code > 0) {
            this.addFlags(4);
         }

         // On an IOException, the result is how much src grew since the call began, so bytes
         // already read are still counted.
         int before = src.available();

         int amount;
         try {
            amount = this.channel.read(src, code);
         } catch (IOException exc) {
            this.handleFailure(exc);
            amount = src.available() - before;
         }

         return amount;
      }
   }

   /**
    * Sends from src, and adds flag 8 when there is anything to send. On failure it reports how far
    * src advanced: for example, 100 available before and 40 left reports 60.
    */
   private int writeMessage(DataReader src) {
      int before = src.available();
      if (before > 0) {
         this.addFlags(8);
      }

      int amount;
      try {
         amount = this.channel.write(src);
      } catch (IOException exc) {
         this.handleFailure(exc);
         amount = before - src.available();
      }

      return amount;
   }

   /**
    * Only acts while open. The write handler is cleared even when shutdownOutput throws.
    */
   public final void flushOutput() {
      if (this.reason == null) {
         try {
            this.channel.shutdownOutput();
         } catch (IOException exc) {
            this.handleFailure(exc);
         }

         this.clearWriteHandler(null);
      }
   }

   public final int read(OctoBuffer buffer) {
      // The default read limit is 100000.
      return this.read(buffer, 100000);
   }

   public final int read(OctoBuffer buffer, int limit) {
      int count = this.writeBuffer(buffer, limit);
      // After any read, a set reason drops the read handler, so a failed read also stops read
      // callbacks.
      if (this.reason != null) {
         this.clearReadHandler(null);
      }

      return count;
   }

   public final int write(DataReader buffer) {
      int count = this.writeMessage(buffer);
      if (this.reason != null) {
         this.clearWriteHandler(null);
      }

      return count;
   }

   public final int writeWithLimit(DataReader reader, int limit) {
      int written;
      // When more than limit bytes remain, only a view of the first limit bytes is written. seek
      // is then called on the original reader with the count that was written.
      if (reader.available() <= limit) {
         written = this.write(reader);
      } else {
         written = this.write(reader.readerAt(limit));
         reader.seek(written);
      }

      return written;
   }

   public final int writeBytes(byte[] bytes, int offset, int length) {
      return this.write(new OctoBuffer(bytes, offset, length));
   }

   public final Object handleControl(int field, Object defVal) {
      return this.channel.setOption(field, defVal);
   }

   public final boolean tryAccept(SyncTSComponent component, OctoBuffer buffer, AcceptedChannelHandler handler) {
      boolean result = false;
      // The thread and interest checks run before the reason test, so they apply even to a closed
      // channel.
      this.owner.getContext().ensureThread();
      this.checkNoInterests("moveComponent");
      if (this.reason == null) {
         // When the target is the selector's own context, the handler gets the buffer on this
         // thread, nothing is moved, and true is returned.
         if (component == this.owner.getContext()) {
            handler.onData(buffer, this);
            result = true;
         } else {
            // Under the selector's lock, the current handler is stopped and this channel leaves
            // the active set. The base state is then reset and the move is scheduled.
            synchronized (this.owner.lock) {
               if (this.handler != null) {
                  this.handler.stop();
               }

               this.owner.activeHandlers.remove(this);
            }

            super.reset();
            // If scheduling fails, the socket is stopped and false is returned.
            if (component.scheduleMT(new SocketMoveTask(this, component, handler, buffer))) {
               result = true;
            } else {
               Log.logWithLevel("Cannot move " + this + " to shut-down " + component, 15, "TcpSel");
               this.channel.stop();
            }
         }
      }

      return result;
   }

   /**
    * Closes the socket; the connection completes as aborted.
    */
   public final void shutdown() {
      this.complete(ResultCodes.ABORTED);
   }

   public final boolean bind(Endpoint address) throws IOException {
      // Starts a connect to the address, and fills in the addresses only if that call returns
      // true.
      return this.initAddresses(this.channel.startConnect(address));
   }

   public final Transport getRemoteEnd() {
      return new TcpAddress(this.remoteAddress);
   }

   public final boolean canKeepAlive() {
      return true;
   }

   /**
    * Returns the constant 536 regardless of the socket's state.
    */
   public final int available() {
      return 536;
   }

   /**
    * Adds flag 2, then fills in the addresses once the socket reports ready.
    */
   public final boolean connect() throws IOException {
      this.addFlags(2);
      return this.initAddresses(this.channel.isReady());
   }

   public final Transport getLocalEnd() {
      return new TcpAddress(this.localAddress);
   }

   public final String toString() {
      // Guards against a null channel; otherwise the text is built from the socket's local and
      // remote addresses, queried at call time.
      return this.channel == null ? super.toString() + " (channel==null)" : "TCP socket " + this.channel.getLocalAddress() + " --> " + this.channel.getRemoteAddress();
   }
}
