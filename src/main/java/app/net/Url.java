/*
 * Parses and holds a URL as a scheme, a host, a port and a ResourceUri path. The string
 * constructor rejects null and spaces. With no "://" it defaults to http on port 80; otherwise the
 * scheme's default port comes from defaultPort, and HostAndPort splits the host from any explicit
 * port. Schemes are normalized and interned so that defaultPort can compare them by identity.
 * equals and hashCode ignore case in the scheme and host, and toString leaves out the port when it
 * matches the scheme's default.
 */
package app.net;

import app.core.ChainedException;
import app.core.StringFormatUtils;
import app.core.TextSource;
import app.xml.XmlAttributed;
import java.util.Locale;

public final class Url implements XmlAttributed {

   private String scheme = "";
   private String host = "";
   private int port = 0;
   private final ResourceUri path;

   public Url(Url src) {
      this(src, src.path);
   }

   private Url(Url src, ResourceUri path) {
      this.scheme = src.scheme;
      this.host = src.host;
      this.port = src.port;
      // Each copy builds its own ResourceUri from the source path.
      this.path = new ResourceUri(path);
   }

   public Url(String str) throws ChainedException {
      this(str, (byte) 0);
   }

   private Url(String str, byte o) throws ChainedException {
      super();

      int index1;
      if (str == null) {
         throw new ChainedException("Null is not a valid url");
      } else {
         if (str.indexOf(' ') != -1) {
            throw new ChainedException("Urls cannot contain spaces (use %20) '" + str + "'");
         }

         index1 = str.indexOf("://");
         int index2;
         int index3;
         int index4;
         if (index1 < 0) {
            this.scheme = "http";
            index3 = 80;
            index2 = 0;
         } else {
            // Interning lets defaultPort compare the scheme to string literals with == and !=.
            this.scheme = StringFormatUtils.normalize(str.substring(0, index1)).intern();
            index3 = this.defaultPort();
            index2 = index1 + 3;
         }

         // index3 holds the default port passed to HostAndPort. Only file and dir give -1, which
         // skips host parsing.
         if (index3 != -1) {
            for (index4 = str.indexOf('/', index2); index4 == index2; index4 = str.indexOf('/', index2)) {
               ++index2;
            }

            // A '?' before the first slash also ends the host: "h.com?a=1" gives host h.com on
            // port 80 and path "?a=1".
            int index5 = str.indexOf('?', index2);
            if (index5 != -1 && (index4 < 0 || index5 < index4)) {
               index4 = index5;
            }

            if (index4 < 0) {
               index4 = str.length();
            }

            HostAndPort hostPort1 = new HostAndPort(index3, str.substring(index2, index4));
            this.host = hostPort1.getHost();
            this.port = hostPort1.getPort();
         } else {
            // schemes without a host: the rest of the string is the path
            index4 = index2;
            this.port = -1;
         }

         // When nothing follows the host, the path is an empty ResourceUri.
         if (index4 == str.length()) {
            this.path = new ResourceUri();
         } else {
            this.path = new ResourceUri(str.substring(index4));
         }

      }
   }

   public Url(String attr, HostAndPort hostPort, ResourceUri path) {
      this(attr, hostPort.getHost(), hostPort.getPort(), path);
   }

   private Url(String scheme, String host, int port, ResourceUri path) {
      super();
      // A null scheme or host is reported by calling Assert.assertThat with a false condition.
      if (scheme == null || host == null) {
         Assert.assertThat(false, "vendor.net.OctoURL.java(OctoURL.java:46)");
      }

      this.scheme = StringFormatUtils.normalize(scheme).intern();
      // The host goes through bracketIfIpv6 here and in setHost, but not in the string
      // constructor.
      this.host = HostAndPort.bracketIfIpv6(host);
      this.port = port;
      this.path = new ResourceUri(path);
   }

   private int defaultPort() {
      String scheme1 = this.scheme;
      // Default ports: http 80, https 443, file and dir -1, any scheme starting with rtmp 1935,
      // rtsp 554, and 80 for anything else.
      int port1 = 80;
      if (scheme1 != "http") {
         if (scheme1 == "https") {
            port1 = 443;
         } else if (scheme1 != "file" && scheme1 != "dir") {
            if (scheme1.startsWith("rtmp")) {
               port1 = 1935;
            } else if (scheme1 == "rtsp") {
               port1 = 554;
            }
         } else {
            port1 = -1;
         }
      }

      return port1;
   }

   public final String getHost() {
      return this.host;
   }

   public final String getAttribute(String key, String defVal) {
      return this.path.getAttribute(key, defVal);
   }

   public final void setHost(String host) {
      this.host = HostAndPort.bracketIfIpv6(host);
   }

   public final String getPath() {
      return this.path.getPath();
   }

   public final String getAttributeValue(String key) {
      return this.path.getAttributeValue(key);
   }

   public final TextSource findNode(String path) {
      return null;
   }

   public final HostAndPort getAddress() {
      return new HostAndPort(this.host, this.port);
   }

   public final boolean hasAttribute(String key) {
      return this.path.hasAttribute(key);
   }

   public final boolean equals(Object obj) {
      boolean result = false;
      if (obj instanceof Url) {
         Url other = (Url) obj;
         // The scheme and host compare without case, and the path uses its own equals.
         if (this.port == other.port && this.scheme.equalsIgnoreCase(other.scheme) && this.host.equalsIgnoreCase(other.host) && this.path.equals(other.path)) {
            result = true;
         }
      }

      return result;
   }

   public final int hashCode() {
      // Upper- then lower-casing under Locale.ROOT folds the case of scheme and host to match the
      // case-insensitive equals; the four parts are summed.
      return this.scheme.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode()
            + this.host.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode() + this.port + this.path.hashCode();
   }

   public final String toString() {
      String preamble = this.scheme.length() == 0 ? "/" : this.scheme + "://";
      String host = this.port == this.defaultPort() ? this.host : this.host + ":" + this.port;
      String pathStr = this.path.toString();
      return pathStr.length() != 0 && pathStr.charAt(0) == '/' ? preamble + host + pathStr : preamble + host + "/" + pathStr;
   }
}
