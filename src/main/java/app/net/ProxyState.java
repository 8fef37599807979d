package app.net;

/**
 * Immutable snapshot of a proxy's monitored state.
 */
public final class ProxyState {
    public final ProxyConfig proxy;
    public final long bytesIn;
    public final long bytesOut;
    public final long lastActivity;
    public final boolean connected;
    public final boolean secure;

    /**
     * All fields are final. The proxy reference is stored as given.
     */
    ProxyState(ProxyConfig proxy, final long bytesIn, final long bytesOut,
                      final long lastActivity, boolean connected, boolean isSecure) {
        this.proxy = proxy;
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.lastActivity = lastActivity;
        this.secure = isSecure;
        this.connected = connected;
    }

    ProxyState(ProxyConfig proxy, long bytesIn, long bytesOut, long lastActivity,
               boolean connected, boolean isSecure, byte marker) {
        this(proxy, bytesIn, bytesOut, lastActivity, connected, isSecure);
    }

    @Override
    public final String toString() {
        // The order is bytesIn, bytesOut, lastActivity, connected, secure, with proxy last, unlike
        // the constructor.
        return "ProxyState" + "(" + bytesIn + "," + bytesOut + "," + lastActivity
                + "," + connected + "," + secure + "," + proxy + ")";
    }
}
