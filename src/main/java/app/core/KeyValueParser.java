package app.core;

/**
 * A very simple PropertySource, that parses properties in the form "key=value".
 */
public final class KeyValueParser implements PropertySource {
    @Override
    public final Object getProperty(final String line) throws ChainedException {
        // format is "key=value"
        int index = line.indexOf("=");
        if (index == -1) {
            throw new ChainedException("A '=' is exepcted in " + line);
        }
        // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Either part may be
        // empty.
        return new String[]{line.substring(0, index), line.substring(index + 1)};
    }
}
