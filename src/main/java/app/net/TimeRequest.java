/*
 * Runs one time-server exchange over a connection from the transport. sendRequest needs the
 * connection's channel: it puts a magic int and a random non-zero nonce in the buffer and installs
 * the write handler. onWritable records the send time and, once the request has drained, switches
 * the socket to reading into the same buffer. stop gathers the 24-byte reply and checks its magic
 * and the echoed nonce. It then passes the send time, the two server times and the receive time to
 * recordTimeSample, and any failure shuts down with a code.
 */
package app.net;

import app.core.ByteUtil;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;

public final class TimeRequest extends TimeServerAttempt implements Stoppable, WriteHandler
{
   private final Exchange connection;
   private final OctoBuffer buffer = new OctoBuffer(24, (byte)0);
   private final int nonce;
   private long sentTime;
   private long receivedTime = 0L;
   private Channel socket;

   TimeRequest(TimeGetter channel, Transport transport, ProxyConnectInfo proxyInfo)
   {
      super(channel, transport);
      this.connection = transport.connect(this.context.getTimeline(), proxyInfo);
      this.addCheckedChild(this.connection);

      int candidate;
      do
      {
         // Draws again on zero, so the nonce is never 0.
         candidate = ByteUtil.RANDOM.nextInt();
      }
      while(candidate == 0);

      this.nonce = candidate;
   }

   static Exchange getConnection(TimeRequest request)
   {
      return request.connection;
   }

   static boolean handleFailure(TimeRequest request, app.operation.ShutdownReason status, String reason)
   {
      return request.takeOverWithLabel(status, reason);
   }

   static app.operation.Outcome getResponseTarget(TimeRequest request)
   {
      return request.getOrCreateStopReason();
   }

   static void sendRequest(TimeRequest request)
   {
      request.socket = request.connection.getChannel();
      request.addCheckedChild(request.socket);
      request.buffer.writeInt(208716044);
      request.buffer.writeInt(request.nonce);
      request.socket.handleControl(2, Boolean.TRUE);
      request.socket.setWriteHandler((WriteHandler)request);
   }

   @Override
   public final void stop()
   {
      // The receive timestamp is taken before the read, on calls where isEmpty is true.
      if(this.buffer.isEmpty())
      {
         this.receivedTime = this.getLocalTime();
      }

      try
      {
         // Reads only the bytes still missing from 24, so a partial reply builds up across calls.
         int read = this.socket.read(this.buffer, 24 - this.buffer.available());
         if(read == -1)
         {
            this.shutdownWithCode(40103);
            return;
         }

         // With an incomplete reply, nothing is parsed, and a later call continues the read.
         if(this.buffer.available() != 24)
         {
            return;
         }

         // The read handler is removed once the full reply is in, before it is parsed.
         this.socket.clearReadHandler((Stoppable)this);
         int value = this.buffer.readInt();
         if(value != -1056149483)
         {
            Log.logWithLevel(this.serverName + ": Bad magic on return: " + value, 12, "TimeGetter");
            this.shutdownWithCode(40104);
            return;
         }

         value = this.buffer.readInt();
         // the reply carries the nonce xored with the request magic
         if(value != (this.nonce ^ 208716044))
         {
            Log.logWithLevel(this.serverName + ": Bad nonce on return: " + this.nonce + " -> " + value, 12, "TimeGetter");
            this.shutdownWithCode(40104);
            return;
         }

         // Two 8-byte server times follow the two 4-byte ints, for 24 bytes in all.
         long firstTime = this.buffer.readLong();
         long secondTime = this.buffer.readLong();
         this.recordTimeSample(this.sentTime, firstTime, secondTime, this.receivedTime);
      }
      catch(EndOfBufferException e)
      {
         // A reply that runs out of bytes while being parsed shuts down with code 40040.
         this.shutdownWithCode(40040);
      }
   }

   @Override
   protected final void onStart()
   {
      this.connection.addRunnable(new TimeServerConnectTask(this));
   }

   @Override
   public final void onWritable()
   {
      // The send time is updated on every writable call, so it marks the last write.
      this.sentTime = this.getLocalTime();
      this.socket.write((DataReader)this.buffer);
      // Reading starts only after the whole request has been written. The buffer is then empty,
      // which lets stop take the receive time on its first call.
      if(this.buffer.isEmpty())
      {
         this.socket.clearWriteHandler((WriteHandler)this);
         this.socket.setReadHandler((Stoppable)this);
      }
   }
}
