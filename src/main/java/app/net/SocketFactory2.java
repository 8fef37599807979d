package app.net;

public final class SocketFactory2 implements ConnectionFactory4 {
    SocketFactory2() {}

    @Override
    public final CongestionControl createConnection(ModeFlags owner, ConnectionStats metrics, Clock clock) {
    	return new ThrottledBandwidth(metrics);
    }

}
