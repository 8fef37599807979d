package app.net;

/**
 * Flow control of a reliable packet connection: grants the credit to send, and adapts to acks,
 * drops and retransmit timeouts.
 */
public interface CongestionControl {

    /** Puts the current send credit into an outgoing header. */
    void fillCredit(RPacketHeader header);

    /** A packet arrived; ping is the last pong number seen. */
    void onAck(RPacketHeader header, long ping, boolean duplicate);

    /** Settings given at run time (rates, windows); unknown ones are ignored. */
    void configure(Object[] params);

    boolean canSend();

    /**
     * count packets were found lost; nextPing is the next ping number. True when the caller
     * should reserve a ping to learn when the reaction took effect.
     */
    boolean onPacketDropped(int count, long nextPing);

    /** The retransmit timer expired. */
    void onTimeout();

    /** One round trip has passed. */
    void onRoundEnd();
}
