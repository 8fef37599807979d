package stubs.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Twitter's API (not had here), the part twitter4j 3.0 calls for the app, on
 * 127.0.0.1: the OAuth 1.0a PIN flow (request token, the authorization page that shows a PIN once
 * the user allows the app, access token for that PIN) and the tweet search over the tweets posted
 * to it. Every API request must carry a valid HMAC-SHA1 signature of the registered consumer and a
 * token it issued; any other is refused with 401. twitter4j is pointed at it through its own
 * configuration, the twitter4j.* system properties (configureTwitter4j).
 */
public final class TwitterServer implements HttpHandler
{
   private static final SecureRandom RANDOM = new SecureRandom();

   private final String consumerKey;
   private final String consumerSecret;
   private final String account;
   private final HttpServer server;
   /** token → secret; a request token's verifier once the user has allowed the app */
   private final Map<String, String> requestTokens = new HashMap<String, String>();
   private final Map<String, String> verifiers = new HashMap<String, String>();
   private final Map<String, String> accessTokens = new HashMap<String, String>();
   private final List<String[]> tweets = new ArrayList<String[]>();
   private final List<String> users = new ArrayList<String>();

   private TwitterServer(String consumerKey, String consumerSecret, String account) throws IOException
   {
      this.consumerKey = consumerKey;
      this.consumerSecret = consumerSecret;
      this.account = account;
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", this);
      server.start();
   }

   /**
    * Serves on a free port for one registered application (its consumer key and secret); the
    * user who allows it on the authorization page is the account.
    */
   public static TwitterServer start(String consumerKey, String consumerSecret, String account) throws IOException
   {
      return new TwitterServer(consumerKey, consumerSecret, account);
   }

   public String getBaseUrl()
   {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
   }

   /**
    * Points twitter4j's configuration at this server (read when a ConfigurationBuilder is made).
    */
   public void configureTwitter4j()
   {
      System.setProperty("twitter4j.restBaseURL", getBaseUrl() + "1.1/");
      System.setProperty("twitter4j.oauth.requestTokenURL", getBaseUrl() + "oauth/request_token");
      System.setProperty("twitter4j.oauth.authorizationURL", getBaseUrl() + "oauth/authorize");
      System.setProperty("twitter4j.oauth.accessTokenURL", getBaseUrl() + "oauth/access_token");
   }

   /**
    * A tweet of the user, newest of all.
    */
   public synchronized void post(String screenName, String text)
   {
      if (!users.contains(screenName))
      {
         users.add(screenName);
      }
      tweets.add(new String[] {screenName, text, format(new Date())});
   }

   public void stop()
   {
      server.stop(0);
   }

   @Override
   public void handle(HttpExchange exchange) throws IOException
   {
      try
      {
         String path = exchange.getRequestURI().getPath();
         Map<String, String> params = new TreeMap<String, String>();
         decodeForm(exchange.getRequestURI().getRawQuery(), params);
         if ("POST".equals(exchange.getRequestMethod()))
         {
            decodeForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), params);
         }
         synchronized (this)
         {
            if (path.equals("/oauth/authorize"))
            {
               authorize(exchange, params);
            }
            else if (path.equals("/oauth/request_token"))
            {
               requestToken(exchange, params);
            }
            else if (path.equals("/oauth/access_token"))
            {
               accessToken(exchange, params);
            }
            else if (path.equals("/1.1/search/tweets.json"))
            {
               search(exchange, params);
            }
            else
            {
               send(exchange, 404, "text/plain", "Not found");
            }
         }
      }
      finally
      {
         exchange.close();
      }
   }

   private void requestToken(HttpExchange exchange, Map<String, String> params) throws IOException
   {
      if (signer(exchange, params, null) == null)
      {
         return;
      }
      String token = randomText(24);
      String secret = randomText(32);
      requestTokens.put(token, secret);
      send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret
            + "&oauth_callback_confirmed=true");
   }

   /**
    * GET: the page asking the user to allow the application. POST (the page's form): the
    * application is allowed, and the page shows the PIN to type into it.
    */
   private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException
   {
      String token = params.get("oauth_token");
      if (token == null || !requestTokens.containsKey(token))
      {
         send(exchange, 403, "text/html", "<html><body>This request token is not valid.</body></html>");
      }
      else if ("GET".equals(exchange.getRequestMethod()))
      {
         send(exchange, 200, "text/html", "<html><body><p>Allow the application to use your account "
               + account + "?</p><form method=\"post\" action=\"/oauth/authorize\">"
               + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + token + "\"/>"
               + "<input type=\"submit\" value=\"Authorize app\"/></form></body></html>");
      }
      else
      {
         String pin = String.valueOf(1000000 + RANDOM.nextInt(9000000));
         verifiers.put(token, pin);
         send(exchange, 200, "text/html", "<html><body><p>Type this PIN into the application:</p>"
               + "<code>" + pin + "</code></body></html>");
      }
   }

   private void accessToken(HttpExchange exchange, Map<String, String> params) throws IOException
   {
      String token = signer(exchange, params, requestTokens);
      if (token == null)
      {
         return;
      }
      String pin = verifiers.get(token);
      if (pin == null || !pin.equals(params.get("oauth_verifier")))
      {
         send(exchange, 401, "text/plain", "Invalid oauth_verifier parameter");
         return;
      }
      // a request token is exchanged once
      requestTokens.remove(token);
      verifiers.remove(token);
      String access = randomText(24);
      String secret = randomText(32);
      accessTokens.put(access, secret);
      send(exchange, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + secret
            + "&screen_name=" + account);
   }

   /**
    * The tweets holding every word of q (case aside), newest first, at most count (15).
    */
   private void search(HttpExchange exchange, Map<String, String> params) throws IOException
   {
      if (signer(exchange, params, accessTokens) == null)
      {
         return;
      }
      String query = params.containsKey("q") ? params.get("q") : "";
      int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 15;
      StringBuilder statuses = new StringBuilder();
      int found = 0;
      for (int id = tweets.size(); id > 0 && found < count; id--)
      {
         String[] tweet = tweets.get(id - 1);
         if (matches(tweet[1], query))
         {
            int userId = users.indexOf(tweet[0]) + 1000;
            statuses.append(found++ == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"id_str\":\"")
                  .append(id).append("\",\"text\":").append(json(tweet[1])).append(",\"created_at\":")
                  .append(json(tweet[2])).append(",\"user\":{\"id\":").append(userId).append(",\"id_str\":\"")
                  .append(userId).append("\",\"name\":").append(json(tweet[0])).append(",\"screen_name\":")
                  .append(json(tweet[0])).append(",\"profile_image_url\":")
                  .append(json(getBaseUrl() + "profile_images/" + userId + ".png")).append(",\"created_at\":")
                  .append(json(tweet[2])).append("}}");
         }
      }
      send(exchange, 200, "application/json", "{\"statuses\":[" + statuses + "],\"search_metadata\":{"
            + "\"completed_in\":0.001,\"max_id\":" + tweets.size() + ",\"since_id\":0,\"count\":" + count
            + ",\"query\":" + json(enc(query)) + ",\"refresh_url\":" + json("?since_id=" + tweets.size() + "&q="
            + enc(query)) + "}}");
   }

   private static boolean matches(String text, String query)
   {
      String lower = text.toLowerCase(Locale.ROOT);
      for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+"))
      {
         if (!lower.contains(word))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Checks the request's OAuth signature: the registered consumer, and a token of the given ones
    * (none when null). Returns the token ("" without one), or null after refusing the request.
    */
   private String signer(HttpExchange exchange, Map<String, String> params, Map<String, String> tokens) throws IOException
   {
      Map<String, String> oauth = new TreeMap<String, String>(params);
      String header = exchange.getRequestHeaders().getFirst("Authorization");
      if (header != null && header.startsWith("OAuth "))
      {
         for (String part : header.substring(6).split(","))
         {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && !pair[0].equals("realm"))
            {
               oauth.put(pair[0], URLDecoder.decode(pair[1].replace("\"", ""), "UTF-8"));
            }
         }
      }
      params.putAll(oauth);
      String signature = oauth.remove("oauth_signature");
      String token = oauth.containsKey("oauth_token") ? oauth.get("oauth_token") : "";
      String tokenSecret = tokens == null ? "" : tokens.get(token);
      if (signature == null || !consumerKey.equals(oauth.get("oauth_consumer_key")) || tokenSecret == null
            || tokens != null && token.isEmpty())
      {
         send(exchange, 401, "text/plain", "Could not authenticate you");
         return null;
      }
      StringBuilder normalized = new StringBuilder();
      List<String> pairs = new ArrayList<String>();
      for (Map.Entry<String, String> e : oauth.entrySet())
      {
         pairs.add(enc(e.getKey()) + "=" + enc(e.getValue()));
      }
      Collections.sort(pairs);
      for (String pair : pairs)
      {
         normalized.append(normalized.length() == 0 ? "" : "&").append(pair);
      }
      String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
      String base = exchange.getRequestMethod() + "&" + enc(url) + "&" + enc(normalized.toString());
      try
      {
         Mac mac = Mac.getInstance("HmacSHA1");
         mac.init(new SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
         byte[] expected = mac.doFinal(base.getBytes("UTF-8"));
         if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(signature)))
         {
            send(exchange, 401, "text/plain", "Could not authenticate you");
            return null;
         }
      }
      catch (Exception e)
      {
         send(exchange, 401, "text/plain", "Could not authenticate you");
         return null;
      }
      return token;
   }

   private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException
   {
      if (form == null || form.isEmpty())
      {
         return;
      }
      for (String pair : form.split("&"))
      {
         String[] kv = pair.split("=", 2);
         into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
   }

   /** RFC 3986 percent-encoding, as OAuth signs */
   private static String enc(String s)
   {
      try
      {
         return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
      }
      catch (UnsupportedEncodingException e)
      {
         throw new IllegalStateException(e);
      }
   }

   private static String json(String s)
   {
      StringBuilder sb = new StringBuilder("\"");
      for (char c : s.toCharArray())
      {
         if (c == '"' || c == '\\')
         {
            sb.append('\\').append(c);
         }
         else if (c < 0x20 || c > 0x7e)
         {
            sb.append(String.format("\\u%04x", (int) c));
         }
         else
         {
            sb.append(c);
         }
      }
      return sb.append('"').toString();
   }

   private static String format(Date date)
   {
      SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(date);
   }

   private static String randomText(int length)
   {
      String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < length; i++)
      {
         sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
      }
      return sb.toString();
   }

   private static void send(HttpExchange exchange, int status, String type, String body) throws IOException
   {
      byte[] bytes = body.getBytes("UTF-8");
      exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      OutputStream out = exchange.getResponseBody();
      out.write(bytes);
      out.close();
   }
}
