package app.net;

public final class SessionFactory2 implements CongestionControlFactory {
    SessionFactory2() {
    }

    @Override
    public final CongestionControl createConnection(ModeFlags opts, ConnectionStats je, Clock opo)
    {
        // Each call returns a new FastTcpWindow built only from the options and stats.
        return new FastTcpWindow(opts, je);
    }

}
