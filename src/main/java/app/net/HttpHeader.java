package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.core.AbstractInput;
import app.core.Appender;
import app.core.ByteSource;
import app.core.CalendarDate;
import app.core.CharDecoder;
import app.core.CharReader;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.core.StreamUtil;
import app.core.StreamWrapper;
import app.core.StringCharSource;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.core.Utf8TextAppender;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public abstract class HttpHeader {
    /**
     * Header values keyed by HeaderName; each value is trimmed on entry, and repeated fields other
     * than Host hold one comma-joined string.
     */
    protected final ObjectHashMap headers;
    protected final ObjectHashMap pragmas;
    /**
     * Null means the message has no body; getBodyLength then reports 0 and writeTo appends nothing
     * after the headers.
     */
    protected ByteSource body = null;

    protected HttpHeader() {
        this.headers = new ObjectHashMap(7);
        this.pragmas = new ObjectHashMap(7);
    }

    protected HttpHeader(HttpHeader toCopy) {
        // The copy gets its own maps, so later header changes do not affect toCopy, but the body
        // field refers to the same ByteSource object.
        this.headers = new ObjectHashMap(toCopy.headers);
        this.pragmas = new ObjectHashMap(toCopy.pragmas);
        this.body = toCopy.body;
    }

    /**
     * Reads bytes one at a time up to and including the line feed and casts each byte straight to
     * a char, so the returned line keeps its CR LF (or bare LF) and no multibyte decoding happens.
     * EOF throws even when part of a line was already read. The workbench is reset first, so one
     * builder can serve every call.
     */
    private static String readLine(AbstractInput in, StrBuilder workbench) throws HttpParseException, IOException {
        workbench.reset();
        while (true) {
            int nb = in.read();
            if (nb < 0) {
                if (workbench.length() == 0) {
                    Log.logWithLevel("Stream closed before reading any bytes of http header", 12, "HttpHeader");
                } else {
                    Log.logWithLevel("Reading next http line failed after " + workbench.length() + " bytes: [\n" + workbench.toString() + "]", 138, "HttpHeader");
                }
                throw new HttpParseException("EOF reached: not a full http line.");
            }
            workbench.pushChar((char) nb);
            if (nb == 10) {
                return workbench.toString();
            }
            // The check follows the push, so a line may hold 8192 characters; the 8193rd
            // character, if it is not a line feed, triggers the exception.
            if (workbench.length() > 8192) {
                throw new HttpParseException("Http line is longer than allowed (8192 bytes): " + workbench.toString());
            }
        }
    }

    /**
     * A line of two characters or fewer, such as "\r\n" or a bare "\n", ends the header block.
     * Each field is read one line ahead so continuation lines can be folded in, and the line that
     * breaks the fold loop becomes the next field to process.
     */
    private void parseHeaders(AbstractInput in, StrBuilder workbench, int firstLineNumber) throws HttpParseException, IOException {
        int lineCount = firstLineNumber;
        boolean err = false;
        String crlfLine = readLine(in, workbench);
        while (crlfLine.length() > 2) {
            String headerLine = crlfLine;
            // Lines starting with a space or tab continue the previous header line
            while (true) {
                crlfLine = readLine(in, workbench);
                // charAt(0) is always valid because readLine never returns an empty string; every
                // returned line ends with its line feed.
                if (crlfLine.charAt(0) != ' ' && crlfLine.charAt(0) != '\t') {
                    break;
                }
                // Folding trims both pieces and joins them with one space, e.g. "X-A: one\r\n"
                // followed by "\t two\r\n" becomes "X-A: one two".
                headerLine = headerLine.trim() + " " + crlfLine.trim();
            }
            // 58 is the ASCII colon; only the first colon splits, so "Host: a:80" yields name
            // "Host" and value "a:80".
            int index = headerLine.indexOf(58);
            if (index < 0) {
                err = true;
                Log.logWithLevel("Dropping strange http line " + lineCount + ": " + headerLine, 12, "HttpHeader");
            } else {
                String name = headerLine.substring(0, index).trim();
                String value = headerLine.substring(index + 1).trim();
                addHeader(HeaderName.lookup(name), value);
            }
            int lineCount2 = lineCount + 1;
            // The test uses the count before the increment and runs only after the field was
            // stored. Starting at 2 from readStartLine, the 128th header carries number 129, so it
            // is added and then the exception is thrown; folded lines count once.
            if (lineCount > 128) {
                throw new HttpParseException("Too many lines in the http header.");
            }
            lineCount = lineCount2;
        }
        if (err) {
            // toString here calls the subclass writeStartLine on a message whose headers may be
            // only partly parsed.
            Log.logWithLevel("An error was seen; the modified http header (Note: The first line is a default value):\n" + this, 12, "HttpHeader");
        }
    }

    private void parsePragmas(String value) {
        int i = 0;
        while (i < value.length()) {
            int comma = value.indexOf(44, i);
            if (comma < 0) {
                comma = value.length();
            }
            int eq = value.indexOf(61, i);
            // No '=' before the next comma means a bare option; an empty segment, such as the
            // middle of "a,,b", stores an empty key.
            if (eq < 0 || comma < eq) {
                String key = value.substring(i, comma);
                this.pragmas.put(key.trim(), null);
                i = comma + 1;
            } else {
                // A quoted value may contain commas; the option ends at the first comma after the closing quote
                int q1 = value.indexOf(34, eq);
                // Quotes are honoured only when the opening quote sits before the first comma;
                // without a closing quote the option still ends at that first comma.
                if (q1 >= 0 && q1 < comma) {
                    int q2 = value.indexOf(34, q1 + 1);
                    if (q2 >= 0) {
                        comma = value.indexOf(44, q2 + 1);
                        if (comma < 0) {
                            comma = value.length();
                        }
                    }
                }
                String data = value.substring(eq + 1, comma);
                String key2 = value.substring(i, eq);
                if (key2 == null || data == null) {
                    Assert.assertThat(false, "SetPragmaOption got nullpointer arguments.");
                }
                this.pragmas.put(key2.trim(), data.trim());
                i = comma + 1;
            }
        }
    }

    /**
     * Returns FALSE or TRUE for the first "close" or "keep-alive" token found, case-insensitively,
     * and null when the value is null or has neither; e.g. "Upgrade, close" gives FALSE.
     */
    private static Boolean parseKeepAlive(String value) {
        if (value != null) {
            for (String option : StringFormatUtils.split(value, ',', false)) {
                String option2 = option.trim();
                if (option2.equalsIgnoreCase("close")) {
                    return Boolean.FALSE;
                }
                if (option2.equalsIgnoreCase("keep-alive")) {
                    return Boolean.TRUE;
                }
            }
            return null;
        }
        return null;
    }

    private void writeHeaders(Appender out) {
        writeStartLine(out);
        ValueIterator headerIt = this.headers.entryCollection();
        while (headerIt.hasNext()) {
            HeaderName key = (HeaderName) headerIt.next();
            if (HeaderName.contentLength.sameName(key)) {
                out.appendStringOrNull(contentLengthLine());
            } else {
                String value = (String) headerIt.currentValue();
                out.appendStringOrNull(key.text).appendStringOrNull(": ").appendStringOrNull(value).appendStringOrNull("\r\n");
            }
        }
        ValueIterator pragmaIt = this.pragmas.entryCollection();
        while (pragmaIt.hasNext()) {
            String key2 = (String) pragmaIt.next();
            String value2 = (String) pragmaIt.currentValue();
            if (value2 != null) {
                out.appendStringOrNull("Pragma: ").appendStringOrNull(key2).appendChar('=').appendStringOrNull(value2).appendStringOrNull("\r\n");
            } else {
                out.appendStringOrNull("Pragma: ").appendStringOrNull(key2).appendStringOrNull("\r\n");
            }
        }
        out.appendStringOrNull("\r\n");
    }

    /**
     * Joins options with ", " as name or name=value; with no options the result is the empty
     * string rather than null.
     */
    private String formatPragmas() {
        // Fifteen characters per option is only an initial capacity estimate.
        StrBuilder buf = new StrBuilder(this.pragmas.size() * 15);
        ValueIterator it = this.pragmas.entryCollection();
        while (it.hasNext()) {
            String key = (String) it.next();
            String data = (String) it.currentValue();
            if (data != null) {
                buf.appendStringOrNull(key).appendChar('=').appendStringOrNull(data);
            } else {
                buf.appendStringOrNull(key);
            }
            if (it.hasNext()) {
                buf.appendStringOrNull(", ");
            }
        }
        return buf.toString();
    }

    /**
     * Returns the full Content-Length line with CR LF, or "" to leave it out. Chunked framing
     * always drops it, and so does a stored value that is negative or not a number: "42" gives
     * "Content-Length: 42\r\n", while "abc" and "-5" give "". The stored text, not the parsed
     * number, is written, so "042" stays "042".
     */
    private String contentLengthLine() {
        String str;
        if (isChunked()) {
            return "";
        }
        String contentLength = getHeader(HeaderName.contentLength);
        if (contentLength == null && this.body == null) {
            str = "";
        } else if (contentLength == null) {
            str = "Content-Length: " + this.body.available() + "\r\n";
        } else {
            long parsedLength = -1;
            try {
                parsedLength = Long.parseLong(contentLength);
            } catch (NumberFormatException e) {
                Log.logWithLevel("Content-Length could not parse '" + contentLength + "', setting it to -1", 12, "HttpHeader");
            }
            if (parsedLength < 0) {
                Log.logWithLevel("Content-Length is < 0, setting it to nothing.", 15, "HttpHeader");
                str = "";
            } else {
                str = "Content-Length: " + contentLength + "\r\n";
            }
        }
        return str;
    }

    private String getContentType() {
        return getHeader(HeaderName.contentType);
    }

    public final String getHeader(HeaderName name) {
        return name.sameName(HeaderName.pragma) ? formatPragmas() : (String) this.headers.transform(name);
    }

    protected final String readStartLine(AbstractInput in) throws HttpParseException, IOException {
        StrBuilder workbench = new StrBuilder(64);
        String startLine = readLine(in, workbench);
        while (startLine.trim().length() == 0) {
            startLine = readLine(in, workbench);
        }
        parseHeaders(in, workbench, 2);
        return startLine;
    }

    /**
     * A negative length removes the header instead of storing a negative number.
     */
    public final void setContentLength(long length) {
        if (length < 0) {
            removeHeader(HeaderName.contentLength);
        } else {
            setHeader(HeaderName.contentLength, String.valueOf(length));
        }
    }

    public final void setHeader(HeaderName name, long value) {
        setHeader(name, Long.toString(value));
    }

    public final void setHeader(HeaderName name, String value) {
        if (value == null) {
            Assert.assertLogged(false, "examplevendor.http.HttpHeader.java(HttpHeader.java:353)");
        }
        if (HeaderName.pragma.sameName(name)) {
            parsePragmas(value);
        } else {
            this.headers.put(name, value.trim());
        }
    }

    public final void writeTo(OctoBuffer buf) {
        buf.ensureCapacity((this.pragmas.size() * 20) + 120 + (this.headers.size() * 30) + getBodyLength());
        writeHeaders(new Utf8TextAppender(buf));
        // A null or empty body writes nothing after the header block, even when chunked, so no
        // terminating zero-length chunk appears in that case.
        if (this.body != null && !this.body.isEmpty()) {
            if (isChunked()) {
                // Whole body as a single chunk followed by the terminating zero-length chunk
                buf.writeUtf8(Integer.toHexString(this.body.available()));
                buf.writeNewline();
                buf.write(this.body);
                buf.writeNewline();
                buf.writeUtf8("0");
                buf.writeNewline();
                buf.writeNewline();
                return;
            }
            buf.write(this.body);
        }
    }

    public final void setBody(ByteSource source) {
        this.body = source;
        // Content-Length is replaced by the source size so the serialized header matches the new
        // body.
        setContentLength(source.available());
    }

    protected abstract void writeStartLine(Appender appender);

    /**
     * Trailer lines are read through stream.readHeader() and numbered from 1, since there is no
     * start line. Parse and I/O failures are logged and swallowed, so fields stored before the
     * failure remain, merged into the same maps as the headers.
     */
    public final void parseTrailers(DataReader stream) {
        StrBuilder buf = new StrBuilder(64);
        try {
            try {
                parseHeaders(stream.readHeader(), buf, 1);
            } catch (IOException e) {
                Log.logWithLevel("Error parsing HTTP trailers", 12, "HttpHeader");
            }
        } catch (HttpParseException e2) {
            Log.logWithLevel("Error parsing HTTP trailers", 12, "HttpHeader");
        }
    }

    public final void setBody(byte[] bytes) {
        setBody(new OctoBuffer(bytes));
    }

    public abstract boolean isRequest();

    public abstract String getVersion();

    public final void setDate(long millis) {
        setHeader(HeaderName.date, HttpUtil.formatHttpDate(millis));
    }

    public final void setHeaderOrRemove(HeaderName name, String value) {
        if (value == null) {
            removeHeader(name);
        } else {
            setHeader(name, value);
        }
    }

    public final boolean hasHeader(HeaderName headerName) {
        return this.headers.contains(headerName);
    }

    public final String removeHeader(HeaderName name) {
        String oldValue;
        if (name.sameName(HeaderName.pragma)) {
            oldValue = formatPragmas();
            this.pragmas.clear();
        } else {
            oldValue = (String) this.headers.remove(name);
        }
        return oldValue;
    }

    /**
     * A second Host replaces the first; other repeated fields are appended with a bare comma, e.g.
     * "Accept: a" then "Accept: b" gives "a,b". Such merged values are why getContentLength
     * accepts comma lists.
     */
    public final void addHeader(HeaderName name, String option) {
        if (HeaderName.pragma.sameName(name)) {
            parsePragmas(option);
        } else {
            if (HeaderName.host.sameName(name)) {
                this.headers.put(HeaderName.host, option.trim());
                return;
            }
            // Repeated headers are merged into one comma-separated value
            String existing = (String) this.headers.transform(name);
            if (existing == null) {
                this.headers.put(name, option.trim());
            } else {
                this.headers.put(name, existing + "," + option.trim());
            }
        }
    }

    /**
     * Writes directly into the headers map, replacing any earlier value instead of merging.
     */
    public final void setTransferEncoding(String encoding) {
        this.headers.put(HeaderName.transferEncoding, encoding.trim());
    }

    /**
     * Returns null both when the header is missing and when HttpUtil cannot parse it; the parse
     * error is dropped.
     */
    public final CalendarDate getDate(HeaderName headerName) {
        CalendarDate date = null;
        String header = getHeader(headerName);
        if (header != null) {
            try {
                date = HttpUtil.parseHttpDate(header);
            } catch (ChainedException e) {
            }
        }
        return date;
    }

    public final void setContentType(String type) {
        if (type == null) {
            removeHeader(HeaderName.contentType);
        } else {
            setHeader(HeaderName.contentType, type);
        }
    }

    /**
     * Returns -1 when the length is unknown. A missing header yields -1, except for RTSP versions,
     * which yield 0. A comma list from merged duplicates is accepted when its non-zero parts
     * agree.
     */
    public final long getContentLength() {
        long first;
        String contentLengthStr = getHeader(HeaderName.contentLength);
        if (contentLengthStr == null) {
            // RTSP messages without Content-Length have no body
            if (getVersion() == null || !getVersion().startsWith("RTSP/")) {
                return -1L;
            }
            return 0;
        }
        try {
            return ConfigParser.parseLong(contentLengthStr);
        } catch (ChainedException e) {
            // Trace: "10,10" gives 10; "0,10" and "10,0" give 10; "0,0" gives 0; "10,20" gives -1;
            // "10,x" fails parsing and falls through to -1. A warning is logged whenever a list is
            // accepted.
            if (contentLengthStr.indexOf(44) >= 0) {
                String[] valueParts = StringFormatUtils.split(contentLengthStr, ',', false);
                if (valueParts.length > 0) {
                    try {
                        first = ConfigParser.parseLong(valueParts[0]);
                        for (int i = 1; i < valueParts.length; i++) {
                            long value = ConfigParser.parseLong(valueParts[i]);
                            if (first != value && value != 0) {
                                if (first != 0) {
                                    Log.logWithLevel("Content-Length not valid: '" + contentLengthStr + "'. Multple different values\n" + this, 5, "HttpHeader");
                                    return -1L;
                                }
                                first = value;
                            }
                        }
                        Log.logWithLevel("Content-Length not valid: '" + contentLengthStr + "'. Returns the value before ','\n" + this, 12, "HttpHeader");
                        return first;
                    } catch (ChainedException e2) {
                        // Replacing e makes the final log carry the parse error of the list
                        // element.
                        e = e2;
                    }
                }
            }
            Log.logWithSource((Throwable) e, "Content-Length not valid: '" + contentLengthStr + "'. Returns -1.\n" + this, 5, "HttpHeader");
            return -1L;
        }
    }

    public final DataReader getBodyStream() {
        // Reads go through a duplicate of the stored body; with no body, the shared empty source
        // is returned.
        return this.body == null ? ByteSource.EMPTY : this.body.duplicate();
    }

    public final String getBodyString() {
        return this.body == null ? "" : this.body.asString();
    }

    public final boolean hasBody() {
        return this.body != null;
    }

    /**
     * Undoes gzip or x-gzip Content-Encoding, passes identity or an absent encoding through, and
     * rejects anything else, including stacked codings such as "gzip, identity". The charset-aware
     * decoder is used only when Content-Type contains ';' (59), the parameter separator.
     */
    public final CharReader getDecodedBody() throws ChainedException {
        if (this.body == null) {
            return StringCharSource.EMPTY;
        }
        DataReader in = this.body.duplicate();
        String encoding = getHeader(HeaderName.contentEncoding);
        if (encoding != null) {
            if (encoding.equalsIgnoreCase("gzip") || encoding.equalsIgnoreCase("x-gzip")) {
                try {
                    GZIPInputStream gzStream = new GZIPInputStream(in.readHeader());
                    in = StreamUtil.readStream(StreamWrapper.wrap(gzStream), 10485760);
                } catch (IOException e) {
                    throw new ChainedException("Cannot unzip body: " + e.getMessage());
                }
            } else if (!encoding.equalsIgnoreCase("identity")) {
                throw new ChainedException("Unknown Content-Encoding: " + encoding);
            }
        }
        String ct = getContentType();
        try {
            if (ct == null || ct.indexOf(59) < 0) {
                return CharDecoder.createDecoder(in);
            }
            return CharDecoder.createDecoder(ct, in);
        } catch (UnsupportedEncodingException e2) {
            throw new ChainedException("Unknown charset in content-type: " + ct);
        }
    }

    /**
     * Hands the body to the caller and clears the field; Content-Length is left as it was, so
     * later serialization still announces the old length.
     */
    public final ByteSource detachBody() {
        ByteSource src = this.body;
        this.body = null;
        return src;
    }

    public final int getBodyLength() {
        return this.body == null ? 0 : this.body.available();
    }

    public final OctoBuffer serialize() {
        // Uses the same size estimate as writeTo.
        OctoBuffer buf = new OctoBuffer((this.pragmas.size() * 20) + 120 + (this.headers.size() * 30) + getBodyLength(), (byte) 0);
        writeTo(buf);
        return buf;
    }

    public final OctoBuffer serializeHeaders() {
        OctoBuffer buf = new OctoBuffer((this.pragmas.size() * 20) + 120 + (this.headers.size() * 30), (byte) 0);
        // Writes the header block only; Content-Length is still emitted from the stored header
        // even though no body follows.
        writeHeaders(new Utf8TextAppender(buf));
        return buf;
    }

    public final boolean isChunked() {
        String transferEncoding = getHeader(HeaderName.transferEncoding);
        // Only an exact, case-insensitive "chunked" counts, so "gzip, chunked" is not treated as
        // chunked.
        return transferEncoding != null && transferEncoding.equalsIgnoreCase("chunked");
    }

    /**
     * Drops Proxy-Connection and strips the close and keep-alive tokens from Connection, keeping
     * the other tokens joined by ", ". Example: "Upgrade, close" becomes "Upgrade", and a value of
     * only "close" removes the header.
     */
    public final void normalizeConnection() {
        removeHeader(HeaderName.proxyConnection);
        String connection = getHeader(HeaderName.connection);
        if (connection != null) {
            if (connection.equalsIgnoreCase("close") || connection.equalsIgnoreCase("keep-alive")) {
                removeHeader(HeaderName.connection);
            } else if (connection.indexOf(44) >= 0) {
                String[] options = StringFormatUtils.split(connection, ',', false);
                boolean removed = false;
                int lengthSum = 0;
                for (int i = 0; i < options.length; i++) {
                    String option = options[i].trim();
                    if (option.equalsIgnoreCase("close") || option.equalsIgnoreCase("keep-alive")) {
                        options[i] = null;
                        removed = true;
                    } else {
                        // lengthSum sizes the rebuilt value as each kept option plus two for its
                        // separator.
                        lengthSum += option.length() + 2;
                    }
                }
                // If every token was stripped, e.g. "close, keep-alive", the header is set to an
                // empty string rather than removed.
                if (removed) {
                    StrBuilder newValue = new StrBuilder(lengthSum);
                    for (String option2 : options) {
                        if (option2 != null) {
                            if (!newValue.isEmpty()) {
                                newValue.appendStringOrNull(", ");
                            }
                            newValue.appendStringOrNull(option2);
                        }
                    }
                    setHeader(HeaderName.connection, newValue.toString());
                }
            }
        }
    }

    /**
     * Either header saying close yields false. Connection saying keep-alive yields true, but
     * keep-alive in Proxy-Connection alone does not. Otherwise a null version or HTTP/1.0 gives
     * false, and any other version, e.g. HTTP/1.1, gives true.
     */
    public final boolean isKeepAlive() {
        Boolean keepAliveStatus = parseKeepAlive(getHeader(HeaderName.connection));
        Boolean proxyStatus = parseKeepAlive(getHeader(HeaderName.proxyConnection));
        if (keepAliveStatus != Boolean.FALSE && proxyStatus != Boolean.FALSE) {
            if (keepAliveStatus == Boolean.TRUE) {
                return true;
            }
            String version = getVersion();
            return version != null && !version.equalsIgnoreCase("HTTP/1.0");
        }
        return false;
    }

    @Override
    public final String toString() {
        // Renders the header block through writeHeaders and reports the body only by size; this
        // class's log messages embed this text.
        StrBuilder url = new StrBuilder((this.pragmas.size() * 20) + 120 + (this.headers.size() * 30));
        writeHeaders(url);
        if (getBodyLength() > 0) {
            url.appendStringOrNull("+ Data: " + getBodyLength() + " bytes.");
        }
        return url.toString();
    }
}
