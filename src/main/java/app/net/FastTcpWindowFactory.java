/*
 * Creates each congestion controller as a FastTcpWindow built from the given mode flags and
 * connection stats.
 */
package app.net;

public final class FastTcpWindowFactory implements CongestionControlFactory {
    FastTcpWindowFactory() {
    }

    @Override
    public final CongestionControl createConnection(ModeFlags opts, ConnectionStats je, Clock opo)
    {
        return new FastTcpWindow(opts, je);
    }

}
