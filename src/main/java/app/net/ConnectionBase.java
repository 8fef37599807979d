/*
 * Tracks how a connection closes. closeState starts at the running code 10000, becomes 10002 when
 * lingering starts, and takes a shutdown code on abort. Two flags record whether the sender and
 * receiver halves still work, and the connection aborts with 40120 once both have stopped. Timers
 * are set through the EventHandler's onValues(slot, value): slot 0 is the sender linger timer,
 * slot 1 the receiver linger timer and slot 2 the timer re-armed on sequence progress. onTimeout
 * handles their expiry.
 */
package app.net;

import app.operation.StatusCodes;

public abstract class ConnectionBase implements Clock {
    /**
     * Only in 10000 do startLinger and a slot 2 timeout act.
     */
    protected int closeState = 10000;
    private boolean senderOpen = true;
    private boolean receiverOpen = true;
    /**
     * -1 in either sequence field means no number has been seen yet.
     */
    private long lastAckSeq = -1;
    private long lastDataSeq = -1;
    /**
     * Value given to slot 2 when sequence numbers advance; a null delay makes updateSeq leave slot
     * 2 alone.
     */
    private Integer ackDelay = new Integer(60000);
    protected ModeFlags config;
    protected EventHandler connection;
    private int maxSteps;

    protected ConnectionBase(EventHandler connection, ModeFlags config) {
        this.config = config;
        this.connection = connection;
        this.maxSteps = 5;
    }

    @Override
    public final long currentMillis() {
        return this.connection.currentMillis();
    }

    public void onTimeout(int kind) {
        // A timer that fires after abort is ignored, because the state is then no longer a running
        // code.
        if (!StatusCodes.isRunningCode(this.closeState)) {
            return;
        }
        switch (kind) {
            case 0:
                if (this.config.verbose) {
                    Log.logWithLevel(this.config.name + ": Timeout after shutdown - we will stop sender.", 15, "tcpimpl");
                }
                this.senderOpen = false;
                if (!this.receiverOpen) {
                    abort(40120);
                    return;
                }
                return;
            case 1:
                if (this.config.verbose) {
                    Log.logWithLevel(this.config.name + ": Timeout after shutdown - we will stop receiver.", 15, "tcpimpl");
                }
                this.receiverOpen = false;
                if (!this.senderOpen) {
                    abort(40120);
                    return;
                }
                return;
            case 2:
                if (this.closeState == 10000) {
                    if (this.config.verbose) {
                        Log.logWithLevel(this.config.name + ": Timeout user", 15, "tcpimpl");
                    }
                    abort(40105);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Both arguments -1 set slot 2 to 0. A repeat of the last non-negative ack or data number
     * returns early and keeps the stored numbers. Any other pair re-arms slot 2 with ackDelay.
     * E.g. last ack 7 and a call (7, 9) returns early even though data 9 is new.
     */
    protected final void updateSeq(long ackSeq, long dataSeq) {
        if (this.ackDelay != null) {
            if (dataSeq == -1 && ackSeq == -1) {
                this.connection.onValues(2, 0);
                this.lastDataSeq = dataSeq;
                this.lastAckSeq = ackSeq;
                return;
            } else if ((ackSeq != -1 && ackSeq == this.lastAckSeq) || (dataSeq != -1 && dataSeq == this.lastDataSeq)) {
                return;
            } else {
                this.connection.onValues(2, this.ackDelay.intValue());
            }
        }
        this.lastDataSeq = dataSeq;
        this.lastAckSeq = ackSeq;
    }

    public final void setConnection(EventHandler connection) {
        this.connection = connection;
    }

    /**
     * Applies the new delay at once: slot 2 gets 0 when the delay is null or no sequence has been
     * seen, and the delay otherwise.
     */
    protected final void setAckDelay(Integer ackDelay) {
        this.ackDelay = ackDelay;
        if (ackDelay == null || (this.lastDataSeq == -1 && this.lastAckSeq == -1)) {
            this.connection.onValues(2, 0);
        } else {
            this.connection.onValues(2, this.ackDelay.intValue());
        }
    }

    /**
     * Acts only on the first call while closeState is 10000. A pending sender arms slot 0 with
     * 5000 and a pending receiver arms slot 1 with 10000. Each half with nothing pending closes at
     * once, and if both close the connection aborts straight away.
     */
    protected final void startLinger(boolean receiverPending, boolean senderPending) {
        if (this.closeState == 10000) {
            if (this.config.verbose) {
                Log.logWithLevel("startLinger called with arguments " + receiverPending + " and " + senderPending, 15, "tcpimpl");
            }
            this.closeState = 10002;
            if (senderPending) {
                if (this.config.verbose) {
                    Log.logWithLevel(this.config.name + ": shutdown: Sender still has unacked data.", 15, "tcpimpl");
                }
                this.connection.onValues(0, 5000);
            } else {
                this.senderOpen = false;
            }
            if (receiverPending) {
                if (this.config.verbose) {
                    Log.logWithSource(this.config.name + ": shutdown: Receiver still need to ensure the peer receive its acks.", null, 15, "tcpimpl");
                }
                this.connection.onValues(1, 10000);
            } else {
                this.receiverOpen = false;
            }
            if (!this.senderOpen && !this.receiverOpen) {
                if (this.config.verbose) {
                    Log.logWithSource(this.config.name + ": shutdown: We abort the connection because we have nothing more to do.", null, 15, "tcpimpl");
                }
                abort(40120);
            }
        }
    }

    /**
     * The code passed in must itself be a shutdown code, as the assertion checks. Only the first
     * shutdown code sticks: later calls change neither the state nor the timers.
     */
    protected void abort(int code) {
        if (!StatusCodes.isShutdownCode(code)) {
           Assert.assertThat(false, "prirono.socket2.rstream.core.ConnectionBase.java(ConnectionBase.java:112)");
        }
        if (!StatusCodes.isShutdownCode(this.closeState)) {
            this.closeState = code;
            this.senderOpen = false;
            this.receiverOpen = false;
            // Sets every slot from 0 to maxSteps - 1 to 0; maxSteps is 5 from the constructor.
            for (int step = 0; step < this.maxSteps; step++) {
                this.connection.onValues(step, 0);
            }
        }
    }

    public final int getCloseState() {
        return this.closeState;
    }

    public final void closeNow() {
        abort(40004);
    }

    protected final boolean isSenderOpen() {
        return this.senderOpen;
    }

    /**
     * Returns true only when this call stopped the sender while lingering and the receiver had
     * already stopped, so the connection aborted.
     */
    protected final boolean checkFinAcked() {
        if (this.senderOpen && this.closeState == 10002) {
            if (this.config.verbose) {
                Log.logWithLevel(this.config.name + ": Our fin is acked - we will stop our datasender.", 15, "tcpimpl");
            }
            this.senderOpen = false;
            if (!this.receiverOpen) {
                abort(40120);
                return true;
            }
            return false;
        }
        return false;
    }
}
