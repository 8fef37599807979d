/*
 * Paces packet sending with a credit counter kept in units of 1/10000 packet and a three-state
 * machine: 0 slow start, 1 congestion avoidance, 2 halving. Acks add credit at a rate set by the
 * state. fillCredit spends whole packets of it and stamps a running count into each header, and
 * canSend needs at least one full packet. Drops move the machine into halving, a timeout restarts
 * slow start, and onRoundEnd recomputes the extra gain from the round's ack count; configure may
 * attach a Throttle whose fill level decides whether the link counts as saturated.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.Throttle;

public final class CongestionController implements CongestionControl {
    private Clock context;
    private int initialWindow = 4;
    private int dropThreshold = 2;
    private int lowLimit = 10000;
    private int highLimit = -10000;
    private int slowStartGrowth = 30000;
    private int extraIncrease;
    private int ackCount;
    private int state;
    private long nextPingTime;
    /**
     * Drops left before slow start gives way to halving. Starts at dropThreshold (field
     * initializers run before the constructor body), or at initialWindow after configure, and each
     * timeout resets it to dropThreshold.
     */
    private int dropCountdown;
    // Send credit in units of 1/10000 packet.
    private int sendCredit;
    /**
     * Running count of packets granted by fillCredit; the byte cast wraps it modulo 256.
     */
    private byte sequence;
    private Throttle sender;
    private ModeFlags config;
    private ConnectionStats estimate;
    private int bufferTarget;

    private static String stateName(int state) {
        String result = null;
        switch(state) {
            case 2:
                result = "HALFING";
                break;
            case 1:
                result = "CONGESTION_AVOIDANCE";
                break;
            case 0:
                result = "SLOW_START";
        }

        return result;
    }

    CongestionController(ModeFlags config, ConnectionStats estimate, Clock context) {
        this.state = 0;
        this.nextPingTime = -1L;
        this.dropCountdown = this.dropThreshold;
        this.sendCredit = 10000;
        this.sequence = 0;
        this.sender = null;
        this.config = config;
        this.estimate = estimate;
        this.context = context;
    }

    private void setState(int state, String reason) {
        if(this.state != state) {
            if(this.config.flagC) {
                Log.logWithLevel(this.config.name + ": Changes state from " + stateName(this.state) + " to " + stateName(state) + '.' + (reason == null?"":". Reason:" + reason), 15, "fcnew");
            }

            this.state = state;
        }

    }

    /**
     * Reports true when no throttle is configured; otherwise refills the throttle and reports
     * whether it still shows any used amount.
     */
    private boolean isSaturated() {
        boolean result = true;
        if(this.sender != null) {
            this.sender.refill();
            result = this.sender.getUsed() > 0L;
        }

        return result;
    }

    @Override
    public final void fillCredit(RPacketHeader header) {
        // Grants whole packets only, capped at 8 times the estimate's windowStart. Example: credit
        // 35000 with windowStart 1 gives delta min(8, 3) = 3, leaving 5000.
        int delta = Math.min(8 * this.estimate.windowStart, this.sendCredit / 10000);
        this.sendCredit -= delta * 10000;
        this.sequence = (byte)(this.sequence + delta);
        header.extraCounter = this.sequence;
        // More than one packet can be left over only when the cap applied; the leftover is then
        // cut to half a packet, so unspent credit does not pile up between calls.
        if(this.sendCredit > 10000) {
            if(this.config.flagC) {
                Log.logWithLevel("Reduces can send now from " + this.sendCredit + " to 5000 with precision 10000", 15, "fcnew");
            }

            this.sendCredit = 5000;
        }

    }

    @Override
    public final void onAck(RPacketHeader header, long time, boolean hasPending) {
        if(header.hasData) {
            ++this.ackCount;
            if(this.sender != null) {
                this.sender.refill();
                if(header.hasData && !hasPending) {
                    this.sender.release(header.payloadLength);
                }

                // Keeps the throttle's used amount from falling below bufferTarget after the
                // release.
                if(this.sender.getUsed() < (long)this.bufferTarget) {
                    this.sender.setUsed((long)this.bufferTarget);
                }
            }

            boolean saturated = this.isSaturated();
            // Halving ends once the ping time recorded at the drop is reached, or as soon as the
            // link is saturated.
            if(this.state == 2 && (time >= this.nextPingTime || saturated)) {
                this.setState(1, null);
            }

            // Per data ack: half a packet in halving; in congestion avoidance one packet, plus
            // extraIncrease when saturated; slowStartGrowth in slow start, 3 packets by default.
            switch(this.state) {
                case 2:
                    this.sendCredit += 5000;
                    break;
                case 1:
                    this.sendCredit += 10000;
                    if(saturated) {
                        this.sendCredit += this.extraIncrease;
                    }
                    break;
                case 0:
                    this.sendCredit += this.slowStartGrowth;
            }
        }

    }

    @Override
    public final void configure(Object[] params) {
        int[] ints = ArrayUtil.toIntArray(params);
        // With at least seven values, indices 2 to 6 replace the window settings first, so the
        // throttle built below already uses the new lowLimit and highLimit.
        if(ints.length >= 7) {
            this.initialWindow = ints[2];
            this.dropCountdown = this.initialWindow;
            this.dropThreshold = ints[3];
            this.slowStartGrowth = ints[4];
            this.lowLimit = ints[5];
            this.highLimit = ints[6];
        }

        // Index 0 is the rate and index 1 the starting used amount. Both the throttle's capacity
        // and bufferTarget are derived from the rate through RateMath.
        if(ints.length >= 2) {
            int rate = ints[0];
            int buffer = ints[1];
            this.sender = new Throttle(this.context, rate, RateMath.computeBytes(rate, this.lowLimit));
            this.bufferTarget = RateMath.computeBytes(rate, this.highLimit);
            this.sender.refill();
            this.sender.setUsed((long)buffer);
        }

    }

    @Override
    public final boolean canSend() {
        return this.sendCredit >= 10000;
    }

    @Override
    public final boolean onPacketDropped(int count, long time) {
        boolean result = true;
        if(this.config.flagC) {
            Log.logWithLevel(this.config.name + ": " + count + " packets dropped, next ping to use is " + time, 15, "fcnew");
        }

        // Each drop in slow start lowers dropCountdown; while it stays positive the drop is only
        // counted and false is returned, and reaching zero switches to halving.
        if(this.state == 0) {
            --this.dropCountdown;
            if(this.dropCountdown > 0) {
                result = false;
            } else {
                this.setState(2, "packet dropped");
                this.nextPingTime = time;
            }
        } else if(this.state != 2) {
            // In congestion avoidance, an unsaturated link loses one packet of credit, never below
            // zero, before halving starts. A drop while already halving returns false.
            if(!this.isSaturated()) {
                this.sendCredit = Math.max(0, this.sendCredit - 10000);
            }

            this.setState(2, "packet dropped");
            this.nextPingTime = time;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final void onTimeout() {
        // A timeout restarts slow start with two packets of credit and a fresh drop allowance.
        this.sendCredit = 20000;
        this.setState(0, "rtt timeout");
        this.dropCountdown = this.dropThreshold;
    }

    @Override
    public final void onRoundEnd() {
        if(this.isSaturated()) {
            // Example: initialWindow 4 with 8 acks in the round gives 10000 * 4 / 8 = 5000. Fewer
            // acks than initialWindow give a full 10000.
            this.extraIncrease = 10000 * this.initialWindow / Math.max(this.ackCount, this.initialWindow);
        } else if(this.state == 1) {
            if(this.config.flagC) {
                Log.logWithLevel(this.config.name + ": Allows sending an extra packet during congestion avoidance", 15, "fcnew");
            }

            this.sendCredit += 10000;
        }

        this.ackCount = 0;
    }
}
