/*
 * Builds a ThrottledBandwidth from the connection metrics; the mode flags and clock are not used.
 */
package app.net;

public final class ThrottledBandwidthFactory implements CongestionControlFactory {
    ThrottledBandwidthFactory() {}

    @Override
    public final CongestionControl createConnection(ModeFlags owner, ConnectionStats metrics, Clock clock) {
    	return new ThrottledBandwidth(metrics);
    }

}
