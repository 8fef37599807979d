package stubs.streamer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the absent native streaming client StreamerClient: the stream one pull
 * session names. The link of the open (unexpandedoctolink="prirono://<url>") is resolved by
 * fetching the URL after prirono:// (http:// when it has no scheme) and looking at what it
 * holds: an HLS playlist is live unless it carries #EXT-X-ENDLIST (its duration is the sum of its
 * #EXTINF), an MP4 file is on demand with the duration of its mvhd box, anything else is on
 * demand with no known duration.
 */
final class PullStream
{
   private static final Pattern EXTINF = Pattern.compile("#EXTINF:([0-9.]+)");
   private static final long MAX_SKIP = 64L << 20;

   final String url;
   final boolean live;
   /** Milliseconds, -1 when not known. */
   final long duration;
   /** The proxy keys handed out per play id. */
   final Map<String, String> plays = new HashMap<>();

   private PullStream(String url, boolean live, long duration)
   {
      this.url = url;
      this.live = live;
      this.duration = duration;
   }

   static PullStream resolve(String link) throws StreamProblem
   {
      if (link == null || !link.regionMatches(true, 0, "prirono://", 0, 10))
         throw new StreamProblem(2410, "ConfigurationErrorSiteOwner,StreamNotAvailable", "parseerr", "not a prirono link: " + link);
      String target = link.substring(10);
      if (!target.matches("(?i)https?://.*"))
         target = "http://" + target;
      URL url;
      try
      {
         url = new URI(target).toURL();
      }
      catch (Exception e)
      {
         throw new StreamProblem(2410, "ConfigurationErrorSiteOwner,StreamNotAvailable", "parseerr", "unparsable link " + link + ": " + e);
      }
      try
      {
         InputStream in = fetch(url);
         try
         {
            byte[] head = in.readNBytes(8);
            String start = new String(head, StandardCharsets.ISO_8859_1);
            if (start.startsWith("#EXTM3U"))
            {
               String playlist = new String(head, StandardCharsets.UTF_8) + new String(in.readNBytes(1 << 20), StandardCharsets.UTF_8);
               Matcher variant = Pattern.compile("#EXT-X-STREAM-INF[^\n]*\n\\s*([^#\\s][^\r\n]*)").matcher(playlist);
               if (variant.find())
               {
                  // A master playlist: its first variant tells live from on demand.
                  InputStream media = fetch(url.toURI().resolve(variant.group(1).trim()).toURL());
                  playlist = new String(media.readNBytes(1 << 20), StandardCharsets.UTF_8);
                  media.close();
               }
               return new PullStream(target, !playlist.contains("#EXT-X-ENDLIST"), playlistDuration(playlist));
            }
            if (start.startsWith("ftyp", 4))
               return new PullStream(target, false, mp4Duration(new DataInputStream(in), head));
            return new PullStream(target, false, -1);
         }
         finally
         {
            in.close();
         }
      }
      catch (StreamProblem e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new StreamProblem(2400, "StreamNotAvailable", "ioerr", "could not fetch " + target + ": " + e, target);
      }
   }

   private static InputStream fetch(URL url) throws IOException, StreamProblem
   {
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      int status = connection.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK)
      {
         connection.disconnect();
         throw new StreamProblem(status, "StreamNotAvailable", "notfound", "HTTP " + status + " from " + url, url.toString());
      }
      return new BufferedInputStream(connection.getInputStream());
   }

   private static long playlistDuration(String playlist)
   {
      double seconds = 0;
      Matcher m = EXTINF.matcher(playlist);
      while (m.find())
         seconds += Double.parseDouble(m.group(1));
      return m.reset().find() ? Math.round(seconds * 1000) : -1;
   }

   /**
    * Walks the boxes of an MP4 file (the first 8 bytes already read) down to moov/mvhd.
    */
   private static long mp4Duration(DataInputStream in, byte[] head) throws IOException
   {
      long size = ((head[0] & 0xffL) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff);
      String type = "ftyp";
      long header = 8;
      try
      {
         while (true)
         {
            if (type.equals("mvhd"))
            {
               int version = in.readUnsignedByte();
               in.skipNBytes(version == 1 ? 3 + 16 : 3 + 8);
               long timescale = in.readInt() & 0xffffffffL;
               long units = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
               return timescale > 0 ? units * 1000 / timescale : -1;
            }
            if (!type.equals("moov"))
            {
               // moov is entered (its children follow); every other box is skipped.
               if (size == 0 || size < header || size - header > MAX_SKIP)
                  return -1;
               in.skipNBytes(size - header);
            }
            size = in.readInt() & 0xffffffffL;
            type = new String(in.readNBytes(4), StandardCharsets.ISO_8859_1);
            header = 8;
            if (size == 1)
            {
               size = in.readLong();
               header = 16;
            }
         }
      }
      catch (EOFException e)
      {
         return -1;
      }
   }
}
