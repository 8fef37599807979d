package app.net;

import app.collections.ObjectHashMap;

/**
 * Picks the flow control of a reliable connection from its settings: "flowcontrol=tcp" is the
 * TCP-like window, "flowcontrol=rate" only passes on the remote send counter, anything else (or
 * nothing) the rate-based congestion controller.
 */
final class FlowControlFactory {

    private FlowControlFactory() {
    }

    static CongestionControlFactory create(ObjectHashMap props) {
        final Object kind = props.transform("flowcontrol");
        if ("tcp".equals(kind)) {
            return new FastTcpWindowFactory();
        }
        if ("rate".equals(kind)) {
            return new ThrottledBandwidthFactory();
        }
        return new ArgsConnectionFactory(null);
    }
}
