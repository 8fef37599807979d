/*
 * Congestion window kept in tenths of a packet. Sending is allowed at 10 or more, and acks grow
 * the window by an amount set by the state: slow start, congestion avoidance or halving. A drop
 * cuts one packet and enters halving until an ack reaches the recorded ping; a timeout resets to
 * one packet in slow start. fillCredit turns the window into whole-packet credit carried in the
 * header.
 */
package app.net;

public final class FastTcpWindow implements CongestionControl {
    private ModeFlags connection;
    private ConnectionStats rttInfo;
    private int state = 0;
    private long recoveryPoint = -1L;
    private int window = 10;

    private void changeState(int newState, String reason) {
        if (this.state != newState) {
            if (this.connection.flagC) {
                Log.logWithLevel(this.connection.name + ": Changes state from " + stateName(this.state) + " to " + stateName(newState) + "." + (reason == null ? "" : ". Reason:" + reason), 15, "fctcp");
            }

            this.state = newState;
        }

    }

    private static String stateName(int state) {
        switch(state) {
            case 0:
                return "SLOW_START";
            case 1:
                return "CONGESTION_AVOIDANCE";
            case 2:
                return "HALFING";
            default:
                return null;
        }
    }

    public final void fillCredit(RPacketHeader header) {
        // Credit is capped at four times windowStart: window 35 with windowStart 1 gives credit
        // min(4, 3) = 3 and window 5. A window left above 10 is cut to 5, so window 100 gives
        // credit 4, then 60, then 5. The byte total wraps past 127.
        int credit = Math.min(4 * this.rttInfo.windowStart, this.window / 10);
        this.window -= 10 * credit;
        this.sendCredit = (byte)(credit + this.sendCredit);
        header.extraCounter = this.sendCredit;
        if (this.window > 10) {
            if (this.connection.flagC) {
                Log.logWithLevel("Reduces can send now from " + this.window + " to 5 with precision 10", 15, "fctcp");
            }

            this.window = 5;
        }

    }

    public final void onAck(RPacketHeader header, long ping, boolean flag) {
        // Halving ends once an ack's ping reaches the ping recorded at the drop. Acks carrying
        // data then add 20 in slow start, 10 in avoidance and 5 in halving.
        if (this.state == 2 && ping >= this.recoveryPoint) {
            this.changeState(1, (String)null);
        }

        if (header.hasData) {
            switch(this.state) {
                case 0:
                    this.window += 20;
                    return;
                case 1:
                    this.window += 10;
                    return;
                case 2:
                    this.window += 5;
                default:
            }
        }
    }

    public final void configure(Object[] events) {
    }

    public final boolean canSend() {
        return this.window >= 10;
    }

    public final boolean onPacketDropped(int count, long nextPing) {
        boolean halved = false;
        if (this.connection.flagC) {
            Log.logWithLevel(this.connection.name + ": " + count + " packets dropped, next ping to use is " + nextPing, 15, "fctcp");
        }

        // Only the first drop outside halving lowers the window, floored at 0, and returns true;
        // later drops while halving change nothing.
        if (this.state != 2) {
            this.window = Math.max(0, this.window - 10);
            this.changeState(2, "packet dropped");
            this.recoveryPoint = nextPing;
            halved = true;
        }

        return halved;
    }

    public final void onTimeout() {
        this.window = 10;
        this.changeState(0, "rtt timeout");
    }

    FastTcpWindow(ModeFlags connection, ConnectionStats rttInfo) {
        this.connection = connection;
        this.rttInfo = rttInfo;
    }

    public final void onRoundEnd() {
        if (this.state == 1) {
            if (this.connection.flagC) {
                Log.logWithLevel(this.connection.name + ": Allows sending an extra packet during congestion avoidance", 15, "fctcp");
            }

            this.window += 10;
        }

    }

    private byte sendCredit = 0;
}
