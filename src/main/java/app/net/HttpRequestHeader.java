package app.net;

import app.core.AbstractInput;
import app.core.Appender;
import app.core.StreamWrapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The start line and headers of an HTTP request.
 */
public final class HttpRequestHeader extends HttpHeader {

  /** Creates a header with the given method, file and protocol. */
  public HttpRequestHeader(String m, String f, String v) {
    // The method is interned so that isGetOrHead can compare it with ==.
    method = m.intern();
    file = f;
    protocol = v.intern();
  }

  /**
   * Creates the HTTP header from the given bytes which must parse into a correct HTTP message.
   *
   * @throws HttpParseException Thrown if the bytes do not represent a legal HTTP request.
   */
  public HttpRequestHeader(byte[] data) throws HttpParseException {

    AbstractInput stream = StreamWrapper.wrap(new ByteArrayInputStream(data));
    try {
      // The byte-array form turns an IOException into HttpParseException. The stream constructor
      // below lets IOException propagate.
      parseFirstLine(readStartLine(stream));
    } catch (IOException e) {
      throw new HttpParseException("Not a correct HttpRequestHeader: " + e.getMessage());
    }
  }

  /** Creates a "GET / HTTP/1.0" request header. */
  public HttpRequestHeader() {
    // Do nothing
  }

  /** Copies the given header. */
  public HttpRequestHeader(HttpRequestHeader old) {
    // Copying the strings directly keeps method interned.
    super(old);
    this.method = old.method;
    this.file = old.file;
    this.protocol = old.protocol;
  }

  /**
   * Reads the header from the given stream.
   *
   * @throws HttpParseException Thrown if the stream contained an unexpected field format.
   */
  public HttpRequestHeader(AbstractInput s) throws HttpParseException, IOException {
    parseFirstLine(readStartLine(s));
  }

  /**
   * Returns the path of the accessed file as in the first line of the HTTP request. A question
   * mark and a part of the URL after that is not part of the path name.
   */
  public final String getPath() {
    int q = file.indexOf('?');
    // The path ends at the first '?'. For example, "/a/b?x=1" gives "/a/b", and a file without '?'
    // is returned whole.
    return q == -1 ? file : file.substring(0, q);
  }

  /** @return The method is "GET", "POST", etc and the result is always interned. */
  public final String getMethod() {
    return method;
  }

  /**
   * Sets the file name we are requesting. The argument may not be null because the result is
   * undefined.
   */
  public final void setFile(String f) {
    if (f == null) {
      Assert.assertLogged(false, "Do not set the file parameter to null!");
    }
    this.file = f;
  }

  /**
   * Sets the way in which we access the file. The argument is interned and may not be null because
   * the result is undefined.
   */
  public final void setMethod(String m) {
    if (m == null) {
      Assert.assertLogged(false, "Do not set the method parameter to null!");
    }
    // The method must be interned, since isGetOrHead compares with ==. A null m fails at intern()
    // if the assert does not stop the call.
    this.method = m.intern();
  }

  /** Sets the HTTP version info, such as "HTTP/1.0" or "HTTP/1.1". */
  public final void setVersion(String v) {
    if (v == null) {
      Assert.assertLogged(false, "Do not set the protocol parameter to null!");
    }
    this.protocol = v;
  }

  /** Instances of HttpRequestHeader are the objects sent to servers. */
  @Override
  public final boolean isRequest() {
    return true;
  }

  /**
   * The protocol notation of the version, such as "HTTP/1.0" or "HTTP/1.1".
   */
  @Override
  public final String getVersion() {
    return protocol;
  }

  /**
   * The first line is split into the three fields used in a HTTP request message. This normally
   * looks like
   *
   * <p>GET / HTTP/1.0
   */
  private void parseFirstLine(String s) throws HttpParseException {

    // Parse the first field (method)
    String line = s.trim();
    // The method ends at the first space and the protocol starts at the last space, so spaces
    // inside the file survive. For example, "GET /a b HTTP/1.1" gives the file "/a b".
    int d = line.indexOf(' ');
    if (d < 0) {
      throw new HttpParseException("The first http line is not valid: odd method: '" + s + "'");
    }
    // Interned here as well, so that isGetOrHead also works on parsed headers.
    method = line.substring(0, d).trim().intern();

    // Remove the method.
    line = line.substring(d).trim();

    // Parse the remaining two fields

    d = line.lastIndexOf(' ');
    // A line with only two fields, such as "GET /", leaves "/" without a space and is rejected
    // here.
    if (d < 0) {
      throw new HttpParseException(
          "The first http line is not valid: Missing protocol: '" + s + "'");
    }
    file = line.substring(0, d).trim();
    protocol = line.substring(d).trim();
  }

  /** Returns the requested file, including any query part. */
  public final String getFile() {
    return file;
  }

  /**
   * Writes the start line of the request:
   *
   * <p>method + " " + file + " " + protocol + "\r\n"
   */
  @Override
  protected final void writeStartLine(Appender dst) {
    // Null fields are handled by appendStringOrNull, and the line ends with CRLF.
    dst.appendStringOrNull(method)
        .appendChar(' ')
        .appendStringOrNull(file)
        .appendChar(' ')
        .appendStringOrNull(protocol)
        .appendStringOrNull("\r\n");
  }

  /** Adds a user-agent header field if there is none set already. */
  public final void ensureUserAgent() {
    if (!hasHeader(HeaderName.userAgent)) {
      // An existing user-agent value is always kept.
      setHeader(HeaderName.userAgent, "ExampleCo-android-sdk/131016B@v314");
    }
  }

  /**
   * @return True for GET or HEAD requests.
   */
  public final boolean isGetOrHead() {
    // Identity comparison is valid only because method is always interned and the literals are
    // interned constants.
    return this.method == "GET" || this.method == "HEAD";
  }

  /** The current path and file name. */
  private String file = "/";

  /** The request method, always interned. */
  private String method = "GET";

  /** The protocol version, such as "HTTP/1.0". */
  private String protocol = "HTTP/1.0";
}
