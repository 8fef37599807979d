package stubs.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the content server behind the homescreen URL (not had here): serves the files of
 * one folder over HTTP on 127.0.0.1, the homescreen documents (in the engine stand-in's format)
 * with their images and media. The app is pointed at it through the homescreen URL preference.
 */
public final class ContentServer implements HttpHandler
{
   private final File root;
   private final HttpServer server;

   private ContentServer(File root, int port) throws IOException
   {
      this.root = root.getCanonicalFile();
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/", this);
      server.start();
   }

   /**
    * Serves the folder on the given port (0 picks a free one).
    */
   public static ContentServer start(File root, int port) throws IOException
   {
      return new ContentServer(root, port);
   }

   /**
    * The URL the folder's top is served at, ending with '/'.
    */
   public String getBaseUrl()
   {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
   }

   public void stop()
   {
      server.stop(0);
   }

   @Override
   public void handle(HttpExchange exchange) throws IOException
   {
      File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
      boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
      if (!"GET".equals(exchange.getRequestMethod()) || !found)
      {
         exchange.sendResponseHeaders(found ? 405 : 404, -1);
         exchange.close();
         return;
      }
      byte[] body = Files.readAllBytes(file.toPath());
      exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
      exchange.sendResponseHeaders(200, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
   }

   private static String contentType(String name)
   {
      if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
      if (name.endsWith(".png")) return "image/png";
      if (name.endsWith(".jpg")) return "image/jpeg";
      if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
      if (name.endsWith(".html")) return "text/html; charset=utf-8";
      return "application/octet-stream";
   }
}
