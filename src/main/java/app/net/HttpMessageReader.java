/*
 * Incremental HTTP message parser over a shared DataReader. readHeaders waits for the complete
 * header block, parses it as a request or response, and parseStatus picks the body mode; readBody
 * then copies body bytes into an OctoBuffer until it returns -1 and goes back to header reading.
 * startMessage lets a caller supply headers parsed elsewhere.
 */
package app.net;

import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;

public final class HttpMessageReader {
    private static final byte[] HEADER_END;
    private HttpHeader headers;
    // 0: reading headers, 1: body until close, 2/3: chunked body, 4: body of known length
    private int state;
    private int consumed;
    private long contentLength;
    private int headerScanPos;
    private final boolean isRequest;
    private final DataReader buffer;
    private final int maxHeaderSize;
    private final HttpChunkReader headerParser;

    public HttpMessageReader(DataReader buffer, boolean isRequest, int maxHeaderSize) {
        this.state = 0;
        this.consumed = 0;
        this.contentLength = -1;
        this.headerScanPos = 0;
        this.isRequest = isRequest;
        this.buffer = buffer;
        this.maxHeaderSize = maxHeaderSize;
        this.headerParser = new HttpChunkReader(buffer);
    }

    private void parseStatus(HttpHeader acw1, boolean isHead) {
        // isHead forces length 0. With no length header, a response whose value is 100 to 199 or
        // 304 has no body, and a request without chunked coding has none; other responses read
        // until close.
        this.contentLength = acw1.getContentLength();
        if (isHead) {
            this.contentLength = 0;
        } else if (this.contentLength == -1) {
            if (!this.isRequest) {
                int c = ((HttpResponse) acw1).formatPragmas();
                if ((c >= 100 && c < 200) || c == 304) {
                    this.contentLength = 0;
                }
            } else if (!acw1.isChunked()) {
                this.contentLength = 0;
            }
        }
        // Chunked coding wins over a length; a zero length leaves the state as it was, so the next
        // call reads headers.
        if (this.contentLength != 0) {
            if (acw1.isChunked()) {
                this.state = 2;
            } else if (this.contentLength > 0) {
                this.state = 4;
            } else {
                this.state = 1;
            }
        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Returns bytes appended, 0 when no body is being read, or -1 at the end of a chunked or
     * length-limited body, which also resets to state 0.
     */
    public final int readBody(OctoBuffer out, int maxBytes) throws ChainedException {
        if (maxBytes < 0) {
            Assert.assertLogged(false, "prirono.http.HttpMessageReader.java(HttpMessageReader.java:145)");
        }
        int appended;
        switch (this.state) {
            case 1:
                appended = out.writeFrom(this.buffer, maxBytes);
                break;
            case 2:
                this.state = 3;
                // fall through
            case 3:
                appended = this.headerParser.readChunk(out, maxBytes, this.headers);
                if (appended == -1) {
                    this.state = 0;
                }
                break;
            case 4: {
                if (this.contentLength == this.consumed) {
                    this.consumed = 0;
                    this.state = 0;
                    appended = -1;
                    break;
                }
                // Example: length 10, 6 consumed and maxBytes 100 reads 4; the next call sees 10
                // == 10 and returns -1.
                int toRead = (int) Math.min(this.contentLength - this.consumed, maxBytes);
                appended = out.writeFrom(this.buffer, toRead);
                this.consumed += appended;
                break;
            }
            default:
                appended = 0;
                break;
        }
        return appended;
    }

    /**
     * Returns null until the whole header block is buffered, or when a body is still being read.
     */
    public final HttpHeader readHeaders(boolean isHead) throws ChainedException {
        if (this.state == 0) {
            int b = this.buffer.indexOf(HEADER_END, this.headerScanPos);
            if (b >= 0) {
                this.headerScanPos = 0;
                // Takes the header bytes including the terminator, leaving the reader at the start
                // of the body.
                byte[] headerData = this.buffer.readByteArray(b + 4);
                if (this.isRequest) {
                    this.headers = new HttpRequestHeader(headerData);
                } else {
                    this.headers = new HttpResponse(headerData);
                }
                parseStatus(this.headers, isHead);
                return this.headers;
            }
            // The next search starts 4 bytes before the end so a terminator split across reads is
            // still found; 100 bytes buffered gives 96.
            this.headerScanPos = Math.max(this.buffer.available() - 4, 0);
            if (this.headerScanPos > this.maxHeaderSize) {
                throw new ChainedException("Header too large (" + this.headerScanPos + " bytes)");
            }
        }
        return null;
    }

    /**
     * Works only before readHeaders has stored a header; afterwards it returns false and changes
     * nothing.
     */
    public final boolean startMessage(HttpHeader acw1) {
        if (this.headers != null) {
            return false;
        }
        parseStatus(acw1, false);
        return true;
    }

    static {
        HEADER_END = new byte[]{(byte) 13, (byte) 10, (byte) 13, (byte) 10};
    }
}
