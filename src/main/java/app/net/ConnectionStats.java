package app.net;

/**
 * Settings of one reliable packet connection, read from its configuration string when the
 * connection is built (see ReliableConnection for the keys and defaults). Times are in
 * milliseconds.
 */
public final class ConnectionStats {
    /** Packets that may arrive before an ack must go out (maxDelayedAcks). */
    public int windowStart;
    /** Most send credits one remote packet can grant (sendMaxForEachRemotePacket). */
    public int windowEnd;
    /** Makes the flow control of the connection. */
    public CongestionControlFactory buffer;
    /** Remote sends per ten received packets (remoteSendForEachReceived10). */
    public int retries;
    /** Most remote sends granted at once (remoteSendMax). */
    public int timeoutMs;
    /** Upper bound of the retransmit timeout (maxRtt). */
    public int rtt;
    /** Lower bound of the retransmit timeout (minRtt). */
    public int srtt;
    /** How long an ack may be delayed (ackTimeout). */
    public int cwnd;
    /** Debug mask for the mode flags; Integer.MIN_VALUE when not given. */
    public int ssthresh;
    /** Per mille of received packets dropped on purpose, for tests (dropProbability). */
    public int dupAcks;
    /** Largest packet to send (maxtcppacketsize). */
    public short flags;
    /** Most packets outstanding on the send side (maxOutstandingSender). */
    public int mss;
    /** Receive window in packets (maxOutstandingReceiver). */
    public int bytesInFlight;
}
