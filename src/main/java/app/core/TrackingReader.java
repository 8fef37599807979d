package app.core;

public abstract class TrackingReader implements TextSource {
    protected TrackingReader(PathRef source, CharReader input) throws ChainedException {
        this.location = source;
        this.normalizeNewlines = true;
        // An AutoDetectReader is wrapped in an OwnedAutoDetectReader tied to this reader.
        if (input instanceof AutoDetectReader) {
            this.input = new OwnedAutoDetectReader(
                this, (AutoDetectReader) input);
        }
        else {
            this.input = input;
        }
        this.advance();
    }

    public PathRef location;

    private final boolean normalizeNewlines;
    protected CharReader input;
    protected char current;
    private char lastRaw;
    private int column;
    private char last;

    {
        // Column -1 means nothing has been read yet, which getText reports as the start. The
        // constructor's advance raises it to 0, and the first later advance raises it to 1.
        this.column = -1;
        this.last = '\ufffe';
    }

    public final char advance() throws ChainedException {
        if (this.current == '\ufffe') {
            this.last = this.current;
        }
        else {
            // A line ends after a '\n', or after a '\r' not followed by '\n'; the next character
            // then gets column 1.
            if ((this.last == '\r' && this.current != '\n')
                || this.last == '\n') {
                if (this.location != null) {
                    this.location = this.location.nextLine();
                }
                this.column = 1;
            }
            else {
                this.column++;
            }

            this.last = this.current;
            // current stays 0 while reading, so if the read throws, getText leaves out the last
            // character.
            this.current = 0;

            if (this.input.isExhausted()) {
                this.current = '\ufffe';
            }
            else {
                try {
                    char c = this.input.readChar();
                    if (this.normalizeNewlines) {
                        // Treat "\r\n", "\r" and "\n" alike as a single "\n".
                        if (c == '\n' && this.lastRaw == '\r') {
                            c = this.input.readChar();
                        }
                        this.lastRaw = c;
                        if (c == '\r') {
                            c = '\n';
                        }
                    }
                    this.current = c;
                }
                catch (EndOfBufferException eob) {
                    this.current = '\ufffe';
                }
                catch (ChainedException ce) {
                    // Before rethrowing, line and column move onto the failing character so the
                    // attached context points at it.
                    if ((this.last == '\r' && this.current != '\n')
                        || this.last == '\n') {
                        if (this.location != null) {
                            this.location = this.location.nextLine();
                        }
                        this.column = 1;
                    }
                    else {
                        this.column++;
                    }
                    ce.withContext(this);
                    throw ce;
                }
            }
        }

        return this.last;
    }

    @Override
    public final PathRef getSource() {
        return this.location;
    }

    @Override
    public final String getText() {
        String result;
        if (this.column < 0) {
            result = "at start of " + this.location.getText();
        }
        else {
            StrBuilder sb = new StrBuilder();

            if (this.current != 0) {
                if (this.last == '\ufffe') {
                    sb.appendString("<EOF>");
                }
                else {
                    sb.appendString(StringFormatUtils.quoteChar(this.last));
                }
                sb.appendString(" at ");
            }
            sb.appendString(this.location.getText());
            sb.pushChar(':').appendDecimal(this.column);
            result = sb.toString();
        }
        return result;
    }
}
