/*
 * Splits a string on commas and yields only the non-empty pieces, so runs of commas and leading or
 * trailing commas produce no tokens. A token is located lazily: hasNext scans once and caches the
 * result in started and hasToken, and readToken consumes it, clearing started so that the next
 * query scans on from the end of the consumed token. size counts tokens on its own and caches the
 * count, and current is not supported.
 */
package app.collections;

import app.net.ProgramException;

import java.util.NoSuchElementException;

/** An iterator over the non-empty tokens of a comma separated list.
*/
public final class CommaSeparatedTokenizer implements ElementIterator {

    private final String input;
    private final char separator;
    private boolean started = false;
    // Valid iff started is true
    private boolean hasToken = false;
    private int tokenStart = 0;
    private int tokenEnd = 0;
    private boolean emptyLast =  false;
    private int prevStart = -1;
    private int prevEnd = -1;
    private int tokenCount = 0;

    private int cachedCount = -1;

    public CommaSeparatedTokenizer(final String input) {
        if (input == null) throw new NullPointerException();
        separator = ',';
        this.input = input;
    }

    /**
     * Starts just after the previous token, at 0 before any, and skips separators that sit next to
     * each other. For ",a,,b": the comma at 0 is skipped and the token is [1,2) "a"; the next scan
     * starts at 3, skips the comma there and takes [4,5) "b"; a scan from 6 finds nothing.
     */
    private boolean scanNext() {
        started = true;
        top: {
            int nextIndex = prevEnd + 1;

            do {
                final int nextIndex0 = input.indexOf(separator, nextIndex);
                if (nextIndex0 < 0 && nextIndex >= input.length()) {
                    hasToken = false;
                    break top;
                } else {
                    if (nextIndex0 < 0 || nextIndex0 != nextIndex) { // not next to each other
                        hasToken = true;
                        tokenStart = nextIndex;
                        tokenEnd = (nextIndex0 < 0) ? input.length() : nextIndex0;
                        break top; // with has next token
                    } else {
                        nextIndex = nextIndex0 + 1;
                    }
                }
            } while (true);
        }
        return hasToken;
    }

    @Override
    public final boolean hasNext () {
        return advanceToken();
    }

    @Override
    public final Object next () {
        return readToken();
    }

    @Override
    public final Object current () {
        throw new ProgramException();
    }

    @Override
    public final int size () {
        // Counts commas that close a non-empty gap, independent of the iteration state. For
        // "a,,b,": the commas at 1 and 4 each end a token, the one at 2 does not, and the trailing
        // comma leaves no final token, giving 2.
        if (cachedCount == -1) {
            int searchStart = 0;
            int count = 0;
            do {
                final int nextIndexOf = input.indexOf(separator, searchStart);
                if (nextIndexOf < 0) {
                    cachedCount = (searchStart != input.length()) ? count+1 : count;
                    break;
                } else {
                    if (nextIndexOf != searchStart)
                        count++;
                    searchStart = nextIndexOf+1;
                }
            } while (true);
        }
        return cachedCount;
    }

    public final boolean advanceToken() {
        return started ? hasToken : scanNext();
    }

    public final String readToken() {
        if (!started) scanNext();
        if (!hasToken) throw new NoSuchElementException();

        emptyLast = false;
        started = false;
        prevStart = tokenStart;
        prevEnd = tokenEnd;
        ++tokenCount;

        return input.substring(prevStart, prevEnd);
    }
}
