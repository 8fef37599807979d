package app.protocol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.core.OctoBuffer;
import app.net.Channel;
import app.net.ConfigHolder;
import app.net.Endpoint;
import app.net.Exchange;
import app.net.IpAddress;
import app.net.TcpAddress;
import app.operation.Operation;
import app.operation.SyncTSComponent;

/**
 * An XML socket of the client over loopback, as ConnectionManager makes one: a TCP connect on a
 * component of its own, the channel wrapped in a BufferedSocketSession whose listener the test
 * gives. The peer is a plain socket the test writes and reads raw bytes on.
 */
public final class Loopback implements AutoCloseable
{
   final SyncTSComponent context = SyncTSComponent.create(ConfigHolder.getConfig(), "xmltest", 8);
   final Socket peer;
   final BufferedSocketSession socket;
   private final Operation root = new Operation(context)
   {
      @Override
      protected void onOperationStart()
      {
      }
   };

   Loopback(Function<BufferedSocketSession, Router> listener) throws Exception
   {
      context.start(root);
      try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
      {
         CompletableFuture<Channel> connected = new CompletableFuture<>();
         call(() -> {
            Exchange exchange = new TcpAddress(new Endpoint(IpAddress.LOOPBACK_V4, server.getLocalPort())).connect(context);
            return exchange.addRunnable(() -> connected.complete(exchange.isSuccessful() ? exchange.getChannel() : null));
         });
         peer = server.accept();
         Channel channel = connected.get(10, TimeUnit.SECONDS);
         socket = call(() -> {
            BufferedSocketSession session = new BufferedSocketSession(context, new OctoBuffer(), channel, "test");
            session.setListener(listener.apply(session));
            session.start();
            return session;
         });
      }
   }

   /**
    * Runs the call on the component's thread, as the client's own code runs.
    */
   <T> T call(Callable<T> call) throws Exception
   {
      return call(context, call);
   }

   /**
    * Runs the call on the component's thread and waits up to 10 s for its result.
    */
   public static <T> T call(SyncTSComponent context, Callable<T> call) throws Exception
   {
      CompletableFuture<T> result = new CompletableFuture<>();
      context.scheduleMT(() -> {
         try
         {
            result.complete(call.call());
         }
         catch (Throwable e)
         {
            result.completeExceptionally(e);
         }
      });
      return result.get(10, TimeUnit.SECONDS);
   }

   void write(String text) throws Exception
   {
      peer.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
      peer.getOutputStream().flush();
   }

   /**
    * The next document the client sent, without its NUL.
    */
   String read() throws Exception
   {
      peer.setSoTimeout(10000);
      InputStream in = peer.getInputStream();
      ByteArrayOutputStream doc = new ByteArrayOutputStream();
      for (int b = in.read(); b != 0; b = in.read())
      {
         if (b < 0)
            throw new AssertionError("the client closed the socket after " + doc);
         doc.write(b);
      }
      return doc.toString(StandardCharsets.UTF_8);
   }

   /**
    * Waits until the condition holds on the component's thread.
    */
   void await(Callable<Boolean> condition) throws Exception
   {
      for (int i = 0; i < 200 && !call(condition); i++)
         Thread.sleep(25);
   }

   @Override
   public void close() throws Exception
   {
      peer.close();
      call(() -> socket.shutdownWithCode(40001) | root.shutdownWithCode(40001));
   }
}
