/*
 * Static HTTP helpers. computeExpiry turns response headers into an absolute expiry in corrected
 * milliseconds, where 0 means expired at once. The other methods map status codes to reason text,
 * format dates, and write, quote and parse query strings. parseQuery and writeQueryParams share
 * TRUE_STRING to mark a parameter given without a value.
 */
package app.net;

import app.core.Appender;
import app.core.BaseCodec;
import app.core.ByteUtil;
import app.core.CalendarDate;
import app.core.ChainedException;
import app.core.OctoBuffer;
import app.core.PercentEncoder;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.core.UtcDate;
import app.operation.SyncTSComponent;
import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.collections.ValueMap;

import java.io.IOException;

/**
 * Static methods related to the Hypertext Transfer Protocol.
 */
public final class HttpUtil {
  /**
   * A distinct instance, not the interned literal, so writeQueryParams can tell by reference a
   * bare key from a real value "true". A real "true" is still written as =true.
   */
  public static final String TRUE_STRING = new String("true");

  /**
   * Gets a session's expiry time according to the received data and HTTP timing.
   * <p/>
   * UNSAFE: return a session that expires immediately on malformed cache-control.
   *
   * @param correction give an adjusted view of system time
   */
  public static long computeExpiry(SyncTSComponent correction, HttpResponse resp) {
    String x = resp.getHeader(HeaderName.cacheControl);
    boolean explicit = false;
    if (x != null) {
      final ObjectHashMap map = new ObjectHashMap();
      // Splits the header into comma-separated directives, each key running up to '='; e.g.
      // "max-age=60, public" maps max-age to 60 and public to null.
      for (int j = 0; j < x.length(); ) {
        int i = x.indexOf(',', j);
        if (i < 0) i = x.length();
        int o = x.indexOf('=', j);
        if (o < 0 || o > i) o = i;
        final String key = x.substring(j, o).trim();
        String value;
        // A directive with no '=' gets a null value; "a=" gets an empty one.
        if (o == i) {
          value = null;
        } else {
          j = o + 1;
          while (j < i && Character.isWhitespace(x.charAt(j))) {
            j++;
          }
          if (j == i) {
            value = "";
          } else if (x.charAt(j) == '\"') {
            final StrBuilder sb = new StrBuilder();
            for (j++; j < x.length(); j++) {
              char c = x.charAt(j);
              if (c == '\"') {
                break;
              } else if (c == '\\' && j + 1 < x.length()) {
                sb.pushChar(x.charAt(++j));
              } else {
                sb.pushChar(c);
              }
            }
            value = sb.toString();
            i = x.indexOf(',', j);
            if (i < 0) i = x.length();
          } else {
            value = x.substring(j, i).trim();
          }
        }
        map.put(StringFormatUtils.normalize(key), value);
        j = i + 1;
      }
      // no-cache wins over max-age, and both return here without looking at Expires.
      if (map.contains("no-cache")) {
        return 0;
      } else if (map.contains("max-age")) {
        try {
          final int n = Integer.parseInt((String) map.transform("max-age"));
          // Multiplying by 1000L keeps the product in long, so max-age=3000000 gives 3,000,000,000
          // ms instead of overflowing int.
          return correction.currentMillis() + n * 1000L;
        } catch (NumberFormatException e) {
          Log.logWithLevel("Strange max-age in cache-control: " + x,
                  12, "HttpMisc");
          return 0;
        }
      } else {
        // public only matters further down, when there is no Expires header.
        explicit = map.contains("public");
      }
    }
    final String expires = resp.getHeader(HeaderName.expires);
    if (expires != null) {
      final CalendarDate parsedExp;
      try {
        parsedExp = CalendarDate.parse(expires);
      } catch (ChainedException e) {
        Log.logWithLevel("Cannot parse HTTP expires: " + expires, 12, "HttpMisc");
        return 0;
      }
      final long curDate;
      // When correction is connected, getDelay is used as the reference date instead of the Date
      // header.
      if (correction.isConnected()) {
        curDate = correction.getDelay();
      } else {
        x = resp.getHeader(HeaderName.date);
        if (x == null) {
          Log.logWithLevel("Cache-expiring immediately when there's no date header",
                  12, "HttpMisc");
          return 0;
        }
        try {
          curDate = CalendarDate.parse(x).millis;
        } catch (ChainedException e) {
          Log.logWithLevel("Cannot parse HTTP date: " + x, 12, "HttpMisc");
          return 0;
        }
      }
      final long curTime = correction.currentMillis();
      // Applies the offset of Expires from the reference date to the corrected local clock.
      // Expires 600000 ms after that date, with local time T, gives T + 600000.
      return parsedExp.millis - curDate + curTime;
    } else {
      // Without Expires, the listed statuses, or any status marked public, live two hours
      // (7,200,000 ms); all others expire at once.
      switch (resp.formatPragmas()) {
        case 200:
        case 203:
        case 206:
        case 300:
        case 301:
        case 410:
          break; // cacheable statuses
        default:
          if (!explicit) return 0;
      }

      return correction.currentMillis()
                     + (2 * 60 * 60 * 1000); // 2h
    }
  }

  public static CalendarDate parseHttpDate(String s)
          throws ChainedException {
    return UtcDate.parseDate(s);
  }

  public static String statusText(final int code) {
    switch (code) {
      case 200:
        return "OK";
      case 201:
        return "Created";
      case 202:
        return "Accepted";
      case 204:
        return "No Content";
      case 206:
        return "Partial content";
      case 300:
        return "Multiple choices";
      case 301:
        return "Moved Permanently";
      case 302:
        return "Moved Temporarily";
      case 303:
        return "See Other";
      case 304:
        return "Not Modified";
      case 305:
        return "Use proxy";
      case 307:
        return "Temporary Redirect";
      case 400:
        return "Bad Request";
      case 401:
        return "Unauthorized";
      case 403:
        return "Forbidden";
      case 404:
        return "Not Found";
      case 405:
        return "Method not allowed";
      case 406:
        return "Not acceptable";
      case 407:
        return "Authentication Required";
      case 409:
        return "Conflict";
      case 410:
        return "Gone";
      case 411:
        return "Length Required";
      case 412:
        return "Precondition failed";
      case 413:
        return "Request entity too large";
      case 415:
        return "Unsupported media type";
      case 416:
        return "Requested Range Not Satisfiable";
      case 500:
        return "Internal Server Error";
      case 501:
        return "Not Implemented";
      case 502:
        return "Bad Gateway";
      case 503:
        return "Service Unavailable";
      case 504:
        return "Gateway Timeout";
      default: {
        // Unknown codes are logged and get a generic text.
        Log.logWithLevel("Code number " + code + " unknown - add it to the switch case!",
                5, "HttpMisc");
        return "HTTP response " + code;
      }
    }
  }

  public static String formatHttpDate(long datetime) {
    // GMT is a literal in the pattern.
    return new UtcDate(datetime).format("EEE, dd MMM yyyy HH:mm:ss 'GMT'");
  }

  public static void writeQueryParams(ValueMap map, Appender output) {
    if (!map.isEmpty()) {
      final ValueIterator i = map.keyIterator();
      for (; ; ) {
        final String parm = (String) i.next();
        final String val = (String) i.currentValue();
        PercentEncoder.UNRESERVED.encodeTo(output, parm);
        // The value is left out when null or the TRUE_STRING instance. Keys a to "1" and b to
        // TRUE_STRING write a=1&b, in the order of the key iterator.
        if (val != null && val != TRUE_STRING) {
          PercentEncoder.UNRESERVED.encodeTo(output.appendChar('='), val);
        }
        if (!i.hasNext()) break;
        output.appendStringOrNull("&");
      }
    }
  }

  public static void writeQuoted(Appender output, String string) {
    output.appendChar('\"');
    // Each quote inside the string becomes backslash-quote, so a"b is written as "a\"b".
    if (string.indexOf('"') < 0) {
      output.appendStringOrNull(string);
    } else {
      final String[] items = StringFormatUtils.split(string, '\"', true);
      for (int i = 0; i < items.length; i++) {
        if (i != 0) output.appendChar('\\').appendChar('\"');
        output.appendStringOrNull(items[i]);
      }
    }
    output.appendChar('\"');
  }

  public static ObjectHashMap parseQuery(String input)
          throws ChainedException {
    ObjectHashMap parm = new ObjectHashMap(3);
    final PropertySink sink = new OptionSetter(parm);
    final String[] params = StringFormatUtils.split(input, '&', false);
    for (int i = 0; i < params.length; i++) {
      final String kv = params[i];
      // Splits at the first '=', so a=b=c maps a to b=c; a bare key maps to TRUE_STRING.
      final int sep = kv.indexOf("=");
      if (sep < 0) {
        sink.put(decodeParam(kv), TRUE_STRING);
      } else {
        String key = kv.substring(0, sep);
        String arg = kv.substring(sep + 1);
        sink.put(decodeParam(key), decodeParam(arg));
      }
    }
    return parm;
  }

  private static String decodeParam(String par)
          throws ChainedException {
    // A GZIP prefix marks a URL-safe base64, gzip-compressed value; an unzip failure is logged and
    // rethrown as ChainedException.
    if (par.startsWith("GZIP")) {
      par = par.substring(4);
      OctoBuffer buf = new OctoBuffer(BaseCodec.URL_SAFE.decode(par));
      try {
        buf = ByteUtil.gunzip(buf);
        par = buf.asString();
      } catch (IOException e) {
        Log.logWithSource(e, "Unzip failed", 138, "HttpMisc");
        throw new ChainedException(""+e);
      }
    } else {
      // Plus signs become spaces before percent-decoding, so %2B still decodes to a literal plus.
      par = BaseCodec.urlDecode(par.replace('+', ' '));
    }
    return par;
  }
}
