package app.net;

/**
 * A network mode: the proxy time it is based on (first) and its rank (second). A mode of higher
 * rank supersedes the modes recorded before it.
 */
public final class Sequence {

    /** Ranks below every mode of the network. */
    public static final Sequence NONE = new Sequence(0L, 0L);

    public final long first;
    public final long second;

    public Sequence(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString() {
        return "mode " + second + "@" + first;
    }
}
