package stubs.streamer;

import org.w3c.dom.Element;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;

/**
 * Stand-in for the absent native streaming client program StreamerClient, which the app's
 * StreamService (LocalClient/ClientStartTask) starts as "./StreamerClient -dalvikport:P" in
 * <filesDir>/prirono after AssetInstaller has unpacked it there (the StreamerClient script of
 * stubs/streamer starts this class). It
 * - listens on a control port Q on 127.0.0.1 (-osaport:Q; a free one when Q is 0 or not given); a connection whose
 *   first byte is '<' is the app's control link (ControlConnection), any other is an HTTP request
 *   for a stream it hands out (MediaProxy);
 * - with -dalvikport:P, connects to 127.0.0.1:P, opens its "dalvik" session there with
 *   osaport="Q" sendnwevents="true", takes nwstatus, and exits on shutdownclient, on the close of
 *   that session and when the link ends;
 * - without -dalvikport (started by hand for the app's setup.xml ExternalOSA="127.0.0.1:Q"), serves
 *   the control port only, prints "osaport=Q" and runs until stopped.
 * Its log goes to standard error.
 */
public final class StreamerClient
{
   private static final String DALVIK_SESSION = "1";

   private final ServerSocket control;
   /** A fresh authid for each client run. */
   private final String authId = Long.toHexString(new SecureRandom().nextLong() & Long.MAX_VALUE);

   private StreamerClient(ServerSocket control)
   {
      this.control = control;
   }

   public static void main(String[] args) throws IOException
   {
      int dalvikPort = -1;
      int osaPort = -1;
      for (String arg : args)
      {
         if (arg.startsWith("-dalvikport:"))
            dalvikPort = Integer.parseInt(arg.substring(12));
         else if (arg.startsWith("-osaport:"))
            osaPort = Integer.parseInt(arg.substring(9));
         else
         {
            System.err.println("usage: StreamerClient -dalvikport:P [-osaport:Q] | -osaport:Q");
            System.exit(2);
         }
      }
      if (dalvikPort < 0 && osaPort < 0)
      {
         System.err.println("usage: StreamerClient -dalvikport:P [-osaport:Q] | -osaport:Q");
         System.exit(2);
      }
      StreamerClient client = new StreamerClient(new ServerSocket(Math.max(osaPort, 0), 50, InetAddress.getLoopbackAddress()));
      log("control port " + client.control.getLocalPort() + ", authid " + client.authId);
      Thread acceptor = new Thread(client::acceptLoop, "control-accept");
      acceptor.setDaemon(dalvikPort >= 0);
      acceptor.start();
      if (dalvikPort < 0)
      {
         System.out.println("osaport=" + client.control.getLocalPort());
         System.out.flush();
         return;
      }
      int status = 0;
      try
      {
         client.dalvikLink(dalvikPort);
      }
      catch (IOException e)
      {
         log("dalvik link failed: " + e);
         status = 1;
      }
      log("exiting");
      System.exit(status);
   }

   /**
    * Runs the dalvik link until it ends or the service asks the client to shut down.
    */
   private void dalvikLink(int port) throws IOException
   {
      try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
      {
         XmlLink link = new XmlLink(socket.getInputStream(), socket.getOutputStream());
         link.send(XmlLink.element("e", null, "id", DALVIK_SESSION, "cmd", "open", "type", "dalvik",
               "osaport", String.valueOf(control.getLocalPort()), "sendnwevents", "true"));
         for (Element e = link.read(); e != null; e = link.read())
         {
            String cmd = e.getAttribute("cmd");
            if (!e.getAttribute("id").equals(DALVIK_SESSION))
               log("dropping " + cmd + " for unknown session " + e.getAttribute("id"));
            else if (cmd.equals("shutdownclient") || cmd.equals("close"))
               return;
            else if (cmd.equals("nwstatus"))
               log("network " + e.getAttribute("state") + " (" + e.getAttribute("type") + ")");
            else
               log("unknown cmd " + cmd + " on the dalvik session");
         }
      }
   }

   private void acceptLoop()
   {
      while (true)
      {
         Socket socket;
         try
         {
            socket = control.accept();
         }
         catch (IOException e)
         {
            log("control port closed: " + e);
            return;
         }
         Thread connection = new Thread(() -> serve(socket), "control-" + socket.getPort());
         connection.setDaemon(true);
         connection.start();
      }
   }

   private void serve(Socket socket)
   {
      try (socket)
      {
         InputStream in = new BufferedInputStream(socket.getInputStream());
         in.mark(1);
         int first = in.read();
         in.reset();
         if (first == '<')
            new ControlConnection(new XmlLink(in, socket.getOutputStream()), authId, control.getLocalPort()).run();
         else if (first != -1)
            MediaProxy.serve(socket, in);
      }
      catch (IOException e)
      {
         log("connection from port " + socket.getPort() + " ended: " + e);
      }
   }

   static void log(String message)
   {
      System.err.println("StreamerClient: " + message);
   }
}
