package stubs.streamer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the absent native streaming client StreamerClient: one connection of
 * the app to the control port. The handshake (prirono-connect, answered with prirono-accept and
 * the authid of this client run, or prirono-deny when v1 is not among the supported versions),
 * then the app's XmlExchange: every element is an e element whose id names the session; the app
 * opens "pull" sessions, either side closes them with cmd="close" (which the other side answers
 * with its own close).
 */
final class ControlConnection
{
   private final XmlLink link;
   private final String authId;
   private final int port;
   private final Map<String, PullStream> sessions = new HashMap<>();

   ControlConnection(XmlLink link, String authId, int port)
   {
      this.link = link;
      this.authId = authId;
      this.port = port;
   }

   void run() throws IOException
   {
      try
      {
         Element hello = link.read();
         if (hello == null)
            return;
         if (!hello.getTagName().equals("prirono-connect"))
         {
            deny(new StreamProblem(2406, "StreamNotAvailable", "protoerr", "expected prirono-connect, got " + hello.getTagName()));
            return;
         }
         if (!Arrays.asList(hello.getAttribute("supportedversions").split("[, ]+")).contains("v1"))
         {
            deny(new StreamProblem(2401, "StreamNotAvailable", "version", "no supported version in " + hello.getAttribute("supportedversions")));
            return;
         }
         link.send(XmlLink.element("prirono-accept", null, "authid", authId));
         for (Element e = link.read(); e != null; e = link.read())
            handle(e);
      }
      finally
      {
         for (PullStream stream : sessions.values())
            stream.plays.values().forEach(MediaProxy::forget);
      }
   }

   private void deny(StreamProblem problem) throws IOException
   {
      link.send(XmlLink.element("prirono-deny", problem.toXml()));
   }

   private void handle(Element e) throws IOException
   {
      String id = e.getAttribute("id");
      String cmd = e.getAttribute("cmd");
      PullStream stream = sessions.get(id);
      if (!e.getTagName().equals("e") || id.isEmpty())
      {
         StreamerClient.log("dropping element without session id");
      }
      else if (stream == null)
      {
         // A close for an unknown id answers a close this side sent.
         if (cmd.equals("open"))
            open(id, e);
         else if (!cmd.equals("close"))
            StreamerClient.log("dropping " + cmd + " for unknown session " + id);
      }
      else if (cmd.equals("close"))
      {
         sessions.remove(id);
         stream.plays.values().forEach(MediaProxy::forget);
         send(id, "close");
      }
      else if (cmd.equals("playertype"))
      {
         selectPlayer(id, stream, e.getElementsByTagName("player"));
      }
      else if (cmd.equals("setoptions"))
      {
         StreamerClient.log("session " + id + " authorized as " + e.getAttribute("authinfo"));
      }
      else if (cmd.equals("listen"))
      {
         send(id, "listeninfo", "type", stream.live ? "live" : "ond", "duration", stream.live || stream.duration < 0 ? null : String.valueOf(stream.duration));
      }
      else if (cmd.equals("play"))
      {
         String pid = e.getAttribute("pid");
         if (e.getElementsByTagName("liveseek").getLength() + e.getElementsByTagName("ondseek").getLength() > 0)
            StreamerClient.log("play " + pid + " asks for a position; the stream is served from its start");
         String key = MediaProxy.register(stream.url);
         String old = stream.plays.put(pid, key);
         if (old != null)
            MediaProxy.forget(old);
         send(id, "url", "pid", pid, "playerurl", "http://127.0.0.1:" + port + MediaProxy.path(key),
               "duration", stream.live || stream.duration < 0 ? null : String.valueOf(stream.duration),
               "seekoffset", stream.live ? null : "0");
      }
      else if (cmd.equals("stop2"))
      {
         String key = stream.plays.remove(e.getAttribute("pid"));
         if (key != null)
            MediaProxy.forget(key);
         send(id, "isstopped2", "pid", e.getAttribute("pid"));
      }
      else
      {
         StreamerClient.log("unknown cmd " + cmd + " on session " + id);
      }
   }

   private void open(String id, Element open) throws IOException
   {
      try
      {
         if (!open.getAttribute("type").equals("pull"))
            throw new StreamProblem(601, null, "unknowntype", "unknown session type", open.getAttribute("type"));
         sessions.put(id, PullStream.resolve(open.getAttribute("unexpandedoctolink")));
         send(id, "isopen", "protocol2", "true", "authid", authId);
      }
      catch (StreamProblem problem)
      {
         StreamerClient.log("session " + id + " not opened: " + problem.getMessage());
         link.send(XmlLink.element("e", problem.toXml(), "id", id, "cmd", "close"));
      }
   }

   /**
    * Takes the Android media player when offered, else the first player offered. The player seeks
    * natively in an on-demand stream, which is served whole.
    */
   private void selectPlayer(String id, PullStream stream, NodeList players) throws IOException
   {
      String player = null;
      for (int i = 0; i < players.getLength(); i++)
      {
         String offered = ((Element) players.item(i)).getAttribute("id");
         if (player == null || offered.equals("androidmediaplayer"))
            player = offered;
      }
      if (player == null)
      {
         sessions.remove(id);
         link.send(XmlLink.element("e", new StreamProblem(2412, "StreamNotAvailable", "noplayer", "no player offered").toXml(), "id", id, "cmd", "close"));
         return;
      }
      send(id, "selplayertype", "player", player, "nativeseek", String.valueOf(!stream.live), "osaseek", "false", "cuepoints", "false");
   }

   private void send(String id, String cmd, String... attributes) throws IOException
   {
      String[] all = new String[attributes.length + 4];
      all[0] = "id";
      all[1] = id;
      all[2] = "cmd";
      all[3] = cmd;
      System.arraycopy(attributes, 0, all, 4, attributes.length);
      link.send(XmlLink.element("e", null, all));
   }
}
