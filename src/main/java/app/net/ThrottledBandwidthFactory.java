package app.net;

public final class ThrottledBandwidthFactory implements ConnectionFactory4 {
    ThrottledBandwidthFactory() {}

    @Override
    public final CongestionControl createConnection(ModeFlags owner, ConnectionStats metrics, Clock clock) {
    	return new ThrottledBandwidth(metrics);
    }

}
