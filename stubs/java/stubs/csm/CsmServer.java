package stubs.csm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the customer/login server (CSM), the sign-in service behind the key ring's URLs
 * (not had here): an HTTP server on 127.0.0.1 that holds users with their passwords, and answers
 * what the app asks (LoginActivity, SplashActivity, CsmClient), relative to its base URL:
 *
 *   GET  session                        {"session_id":"..."}, a new session
 *   GET  login?session_id=...&...       the login form of that session (user, password)
 *   POST login                          the form sent: a user it holds with the right password logs
 *                                       the session in and is redirected to success, any other to
 *                                       failure
 *   GET  success, failure               the pages the form ends on
 *   GET  user?session_id=...&...        the user info of a logged-in session, with a new auth id:
 *   GET  user?auth_id=...&...           {"auth_id":"...","session_id":"...","valid":true}; of an
 *                                       auth id it gave, the same in a new session; otherwise
 *                                       (or when the user is gone) {"valid":false}
 *
 * Other parameters (device, front end states) are taken and not used.
 */
public final class CsmServer implements HttpHandler
{
   private final HttpServer server;
   private final Map<String, String> passwords = new HashMap<String, String>();
   /** session id: the user logged in, or "" */
   private final Map<String, String> sessions = new HashMap<String, String>();
   /** auth id: its user */
   private final Map<String, String> authIds = new HashMap<String, String>();

   private CsmServer(int port) throws IOException
   {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      server.createContext("/", this);
      server.start();
   }

   /**
    * Serves on the given port (0 picks a free one).
    */
   public static CsmServer start(int port) throws IOException
   {
      return new CsmServer(port);
   }

   public synchronized void addUser(String user, String password)
   {
      passwords.put(user, password);
   }

   /**
    * The user's account is gone: its sessions and auth ids no longer give user info.
    */
   public synchronized void removeUser(String user)
   {
      passwords.remove(user);
   }

   /**
    * The URL the service is served at, ending with '/'.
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
      String path = exchange.getRequestURI().getPath();
      Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
      boolean get = "GET".equals(exchange.getRequestMethod());
      synchronized (this)
      {
         if (get && path.equals("/session"))
         {
            String id = UUID.randomUUID().toString();
            sessions.put(id, "");
            send(exchange, 200, "application/json", "{\"session_id\":\"" + id + "\"}");
         }
         else if (get && path.equals("/login") && sessions.containsKey(query.get("session_id")))
         {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body><form method=\"post\" action=\"login\">"
                  + "<input type=\"hidden\" name=\"session_id\" value=\"" + query.get("session_id") + "\">"
                  + "<input type=\"text\" name=\"user\"><input type=\"password\" name=\"password\">"
                  + "<input type=\"submit\" value=\"Log in\"></form></body></html>");
         }
         else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/login"))
         {
            Map<String, String> form = decode(read(exchange.getRequestBody()));
            String session = form.get("session_id");
            String password = passwords.get(form.get("user"));
            boolean accepted = sessions.containsKey(session) && password != null && password.equals(form.get("password"));
            if (accepted)
            {
               sessions.put(session, form.get("user"));
            }
            exchange.getResponseHeaders().set("Location", getBaseUrl() + (accepted ? "success" : "failure"));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
         }
         else if (get && (path.equals("/success") || path.equals("/failure")))
         {
            send(exchange, 200, "text/html; charset=utf-8", "<html><body>" + path.substring(1) + "</body></html>");
         }
         else if (get && path.equals("/user"))
         {
            String user = query.containsKey("auth_id") ? authIds.get(query.get("auth_id")) : sessions.get(query.get("session_id"));
            if (user == null || !passwords.containsKey(user))
            {
               send(exchange, 200, "application/json", "{\"valid\":false}");
               return;
            }
            String authId = query.get("auth_id");
            if (authId == null)
            {
               authId = UUID.randomUUID().toString();
               authIds.put(authId, user);
            }
            String session = query.get("session_id");
            if (session == null)
            {
               session = UUID.randomUUID().toString();
               sessions.put(session, user);
            }
            send(exchange, 200, "application/json",
                  "{\"auth_id\":\"" + authId + "\",\"session_id\":\"" + session + "\",\"valid\":true}");
         }
         else
         {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
         }
      }
   }

   private static void send(HttpExchange exchange, int code, String type, String body) throws IOException
   {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", type);
      exchange.sendResponseHeaders(code, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
   }

   private static String read(InputStream in) throws IOException
   {
      byte[] bytes = in.readAllBytes();
      in.close();
      return new String(bytes, StandardCharsets.UTF_8);
   }

   /**
    * name=value pairs joined with '&' (a query string or a sent form); a pair without a name is
    * skipped.
    */
   private static Map<String, String> decode(String pairs)
   {
      Map<String, String> result = new HashMap<String, String>();
      if (pairs == null)
      {
         return result;
      }
      for (String pair : pairs.split("&"))
      {
         int eq = pair.indexOf('=');
         if (eq > 0)
         {
            result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                  URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
         }
      }
      return result;
   }
}
