package app.net;

public final class SocketFactory2 implements CongestionControlFactory {
    SocketFactory2() {}

    @Override
    public final CongestionControl createConnection(ModeFlags owner, ConnectionStats metrics, Clock clock) {
    	return new ThrottledBandwidth(metrics);
    }

}
