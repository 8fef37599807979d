/*
 * HTTP response header. It can parse a status line from a stream or a byte array, or build an
 * error-style response with an HTML page for a status. Version, status code and reason phrase are
 * kept as fields, and writeStartLine writes them out as "VERSION CODE REASON" plus CRLF.
 * parseKeepAlive works out the expected body length from the status, Content-Length and
 * Content-Range.
 */
package app.net;

import app.core.AbstractInput;
import app.core.Appender;
import app.core.ByteSource;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.StreamWrapper;
import app.core.StringFormatUtils;
import app.core.Utf8TextAppender;
import app.xml.XmlEscape;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class HttpResponse extends HttpHeader {

    /**
     * A response built with no arguments starts with "HTTP/1.0 500 Internal Server Error".
     */
    private String version = "HTTP/1.0";
    private int    statusCode = 500;
    private String reason = "Internal Server Error";

    public HttpResponse() {
    }

    public HttpResponse(AbstractInput input) throws HttpParseException, IOException {
        String str = readStartLine(input);
        parseStatusLine(str);
    }

    public HttpResponse(byte[] data) throws HttpParseException {
        try {
            String str = readStartLine(StreamWrapper.wrap(new ByteArrayInputStream(data)));
            parseStatusLine(str);
            return;
        } catch (IOException e) {
            // Read errors from the byte array are reported as HttpParseException.
            throw new HttpParseException("Not a correct HttpResponseHeader: " + e.getMessage());
        }
    }

    /**
     * Builds a response for status with an HTML page that shows text. A null text falls back to
     * the standard status text.
     */
    public HttpResponse(int status, String text) {
        this.statusCode = status;

        if (text == null) {
            text = HttpUtil.statusText(status);
        }

        boolean useAscii = StringFormatUtils.isAscii(text);
        // setStatusCode also overwrites reason with the standard text, and the lines below then
        // choose which reason to keep.
        setStatusCode(status);

        // The reason phrase must fit on one short ASCII line. Text that is non-ASCII, 75
        // characters or longer, or holds a newline is shown only in the page body, and the
        // standard status text becomes the reason.
        if ((!useAscii) || (text.length() >= 75) || (text.indexOf('\n') >= 0)) {
            this.reason = HttpUtil.statusText(status);
        } else {
            this.reason = text;
        }

        String contentType;
        // 204 and 304 responses carry no body, so the body, the length and the content type are
        // all removed.
        if ((status == 304) || (status == 204)) {
            detachBody();
            setContentLength(-1L);
            setContentType((String) null);
        } else {
            // The declared charset follows the text: us-ascii when it is all ASCII, utf-8
            // otherwise.
            if (useAscii) {
                contentType = "text/html; charset=us-ascii";
            } else {
                contentType = "text/html; charset=utf-8";
            }

            setContentType(contentType);
            Utf8TextAppender page = new Utf8TextAppender();
            page.appendStringOrNull("<html><head>\r\n  <title>").
                    appendInt(status).appendChar(' ');
            // The reason and the text are escaped through XmlEscape before they go into the page,
            // which keeps them from being read as markup.
            XmlEscape.escapeText(page, this.reason, "<", true, null);
            page.appendStringOrNull("</title>\r\n" +
                    "  <meta http-equiv=\"Content-Type\" content=\"");
            page.appendStringOrNull(contentType).appendStringOrNull("\">\r\n</head>\r\n" +
                    "<body style='background: #660000; color: #FFFF00'><h1>");
            page.appendInt(status).appendChar(' ');
            XmlEscape.escapeText(page, this.reason, "<", true, null);
            page.appendStringOrNull("</h1>\r\n<pre style='color: #AAFFFF'>\r\n");

            XmlEscape.escapeText(page, text, "<", true, null);

            page.appendStringOrNull("\r\n</pre>\r\n");

            // Pad small pages up to 500 bytes
            if (page.sink.available() < 500) {
                int i = 5;
                page.appendStringOrNull("<!--Padding for IE ");
                // Appends "bla" until 500 bytes are available, breaking the line when i reaches a
                // multiple of 24. Because i starts at 5, the first break comes after 19 appends
                // and then every 24, all inside one HTML comment.
                while (page.sink.available() < 500) {
                    page.appendStringOrNull("bla");
                    if (++i % 24 == 0) {
                        page.appendStringOrNull("\r\n    ");
                    }
                }
                page.appendStringOrNull("-->\r\n");
            }
            page.appendStringOrNull("</body></html>\r\n");
            setBody((ByteSource)page.sink);
        }
    }

    /**
     * Splits the status line at its first two spaces. For example, "HTTP/1.1 404 Not Found" gives
     * version HTTP/1.1, code 404 and reason "Not Found". A line with no space is rejected. A line
     * with only version and code passes, with a log entry, only when its trimmed length equals the
     * version length plus one plus three.
     */
    private void parseStatusLine(String line) throws app.net.HttpParseException {
        int i = line.indexOf(' ');
        if (i < 0) {
            throw new app.net.HttpParseException("The first http line is not valid: odd protocol: " + line);
        }
        this.version = line.substring(0, i).trim();
        String tmpString1 = line.substring(i).trim();

        int k = tmpString1.indexOf(' ');
        if (k < 0) {
            if (line.trim().length() != this.version.length() + 1 + 3) {
                throw new app.net.HttpParseException("The first http line is not valid: Missing message in: " + line);
            }
            Log.logWithLevel("Missing space before message in response http line: " + line, 0xF, "HttpResponse");
            k = tmpString1.length();
        }

        String tmpString2 = tmpString1.substring(0, k).trim();
        try {
            // A non-numeric code becomes an HttpParseException.
            this.statusCode = Integer.parseInt(tmpString2);
        } catch (NumberFormatException e) {
            throw new app.net.HttpParseException("The first Http line is not valid: parse error at code number: " + line);
        }

        this.reason = tmpString1.substring(k).trim();
        // An empty reason falls back to the standard text for the code.
        if (this.reason.length() == 0) {
            this.reason = HttpUtil.statusText(this.statusCode);
        }
    }

    public final void setStatusCode(int status) {
        this.statusCode = status;
        this.reason = HttpUtil.statusText(status);
    }

    @Override
    protected final void writeStartLine(Appender k) {
        k.appendStringOrNull(this.version).appendChar(' ').appendInt(this.statusCode);
        k.appendChar(' ').appendStringOrNull(this.reason).appendStringOrNull("\r\n");
    }

    /**
     * Replaces the version that writeStartLine writes.
     */
    public final void parsePragmas(String version) {
        this.version = version;
    }

    @Override
    public final boolean isRequest() {
        return false;
    }

    /**
     * Returns the expected body length: 0 when no body follows (HEAD request, status below 100,
     * 204 or 304) and -1 when the length is unknown. Content-Length is used when present.
     * Otherwise a 206 is measured from Content-Range: "bytes 100-199/1000" gives 199 + 1 - 100 =
     * 100.
     */
    public final long parseKeepAlive(String method) {
        if (("HEAD" == method) || (this.statusCode < 100) || (this.statusCode == 204) || (this.statusCode == 304)) {
            return 0L;
        }
        long l = getContentLength();
        if (l >= 0L) {
            return l;
        }

        if (this.statusCode == 206) {
            String str = getHeader(HeaderName.contentRange);
            if (str == null) {
                return -1L;
            }

            str = str.trim();

            int j = str.indexOf("/");
            if ((!str.startsWith("bytes ")) || (j <= 0)) {
                return -1L;
            }

            // Only the text between "bytes " and "/" is split on "-". Anything other than two
            // numbers with end at least start falls through to -1, as does a parse error.
            String[] arrayOfString = StringFormatUtils.split(str.substring(6, j), '-', true);
            if (arrayOfString.length != 2) {
                return -1L;
            }
            try {
                long l1 = ConfigParser.parseLong(arrayOfString[0].trim());
                long l2 = ConfigParser.parseLong(arrayOfString[1].trim());
                if (l2 >= l1) {
                    return l2 + 1L - l1;
                }
            } catch (ChainedException ignored) {
            }
        }
        return -1L;
    }

    public final int formatPragmas() {
        return this.statusCode;
    }

    /**
     * Gives code and reason joined by a space, for example "404 Not Found".
     */
    public final String contentLengthLine() {
        return this.statusCode + " " + this.reason;
    }

    @Override
    public final String getVersion() {
        return this.version;
    }

    /**
     * Returns the reason phrase.
     */
    public final String getContentType() {
        return this.reason;
    }

}
