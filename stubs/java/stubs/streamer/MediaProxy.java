package stubs.streamer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in for the absent native streaming client StreamerClient: the HTTP side of
 * the control port, which serves the playerurl handed out for each play. A play's URL is
 * http://127.0.0.1:<port>/s/<key>/<file name of the stream>; a request under /s/<key>/ is
 * resolved against the stream's own URL (so the segments an HLS playlist names relatively come
 * through here too) and fetched from there, passing Range on, until the play is stopped.
 */
final class MediaProxy
{
   private static final Map<String, String> streams = new ConcurrentHashMap<>();
   private static final AtomicInteger lastKey = new AtomicInteger();

   /**
    * Registers the stream's URL; returns the key its requests are served under.
    */
   static String register(String url)
   {
      String key = String.valueOf(lastKey.incrementAndGet());
      streams.put(key, url);
      return key;
   }

   static void forget(String key)
   {
      streams.remove(key);
   }

   /**
    * The path of the player URL of a registered stream.
    */
   static String path(String key)
   {
      return "/s/" + key + "/" + fileName(streams.get(key));
   }

   private static String fileName(String url)
   {
      String path = URI.create(url).getRawPath();
      return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
   }

   /**
    * Answers one HTTP request on the socket (its first bytes still unread in the stream).
    */
   static void serve(Socket socket, InputStream in) throws IOException
   {
      String[] request = readLine(in).split(" ");
      String range = null;
      for (String line = readLine(in); !line.isEmpty(); line = readLine(in))
         if (line.regionMatches(true, 0, "Range:", 0, 6))
            range = line.substring(6).trim();
      StreamerClient.log("http " + String.join(" ", request) + (range == null ? "" : " Range: " + range));
      OutputStream out = socket.getOutputStream();
      if (request.length < 2 || !(request[0].equals("GET") || request[0].equals("HEAD")))
      {
         respond(out, "405 Method Not Allowed");
         return;
      }
      String target = target(request[1]);
      if (target == null)
      {
         respond(out, "404 Not Found");
         return;
      }
      HttpURLConnection upstream = (HttpURLConnection) URI.create(target).toURL().openConnection();
      upstream.setRequestMethod(request[0]);
      upstream.setConnectTimeout(10000);
      upstream.setReadTimeout(30000);
      if (range != null)
         upstream.setRequestProperty("Range", range);
      int status;
      try
      {
         status = upstream.getResponseCode();
      }
      catch (IOException e)
      {
         StreamerClient.log("could not fetch " + target + ": " + e);
         respond(out, "502 Bad Gateway");
         return;
      }
      StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(upstream.getResponseMessage()).append("\r\n");
      for (String name : new String[] { "Content-Type", "Content-Length", "Content-Range", "Accept-Ranges", "Last-Modified" })
         if (upstream.getHeaderField(name) != null)
            head.append(name).append(": ").append(upstream.getHeaderField(name)).append("\r\n");
      out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
      InputStream body = status >= 400 ? upstream.getErrorStream() : upstream.getInputStream();
      if (body != null)
      {
         if (request[0].equals("GET"))
            body.transferTo(out);
         body.close();
      }
      out.flush();
   }

   /**
    * The URL a request path under /s/<key>/ stands for, or null.
    */
   private static String target(String requestPath)
   {
      if (!requestPath.startsWith("/s/"))
         return null;
      int slash = requestPath.indexOf('/', 3);
      String url = slash < 0 ? null : streams.get(requestPath.substring(3, slash));
      if (url == null)
         return null;
      String relative = requestPath.substring(slash + 1);
      // The stream itself keeps its own query, which resolving its file name would drop.
      if (relative.equals(fileName(url)))
         return url;
      return URI.create(url).resolve(relative).toString();
   }

   private static void respond(OutputStream out, String status) throws IOException
   {
      out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
   }

   private static String readLine(InputStream in) throws IOException
   {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      for (int b = in.read(); b != '\n'; b = in.read())
      {
         if (b == -1)
            break;
         if (b != '\r')
            line.write(b);
      }
      return line.toString(StandardCharsets.ISO_8859_1);
   }
}
