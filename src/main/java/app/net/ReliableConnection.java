/*
 * Implements a reliable packet connection on top of ConnectionBase. Its tuning comes from a
 * comma-separated key/value string and is kept in one ConnectionStats. That object is shared by a
 * RetransmitTimer, a CongestionControl made by the flow-control factory, a PacketReceiver and a
 * DataSender. Incoming headers go through `onPacketReceived`: RST aborts, the DataSender checks
 * acks and the PacketReceiver takes data. `flushPending` then builds and sends headers, arming the
 * retransmit timer (event 3) and the delay timer (event 4) through `connection.onValues`. Both
 * timeouts come back through `onTimeout` into `flushPending`. FIN progress is tracked in
 * `localFinSent` and `remoteFinSeen`.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.core.ConfigParser;
import app.core.Pair;
import app.operation.Outcome;
import app.operation.StatusCodes;
import app.operation.SyncTSComponent;

public final class ReliableConnection extends ConnectionBase implements TransferControl { 
    private RetransmitTimer sender;
    /**
     * Taken from the mtu of a received SYN; while zero, only the configured size limits payloads.
     */
    private short peerMaxSegment;
    private DataSender windowManager;
    private PacketReceiver receiver;
    private boolean localFinSent;
    private boolean remoteFinSeen;
    private ConnectionStats config2;
    private CongestionControl ackPolicy;

    /**
     * DELAYED: a delay hint of 1 arms timer 4. WAITING: that timer is armed. FORGET: the timer has
     * fired, so the next pass sends instead of waiting.
     */
    private static final int DELAYED_WINDOWS_STATE = 0;
    private static final int WAITING_WINDOWS_STATE = 1;
    private static final int FORGET_WINDOWS_STATE = 2;

    int delayState;
    private boolean closed;

    public static final RequestFactory SIMPLE_FACTORY = new RPacket2Factory();
    public static final RequestFactory TIMED_FACTORY = new RPacket3Factory();
    public static final RequestFactory BUFFERED_FACTORY = new Packet4Factory();

    ReliableConnection(EventHandler parent, String configString, 
            ModeFlags config, short outAddr) {
        super(parent, config);

        this.localFinSent = false;
        this.remoteFinSeen = false;
        this.delayState = DELAYED_WINDOWS_STATE;
        this.closed = false;

        if (config.verbose)
            Log.logWithLevel
                (config.name + ": Constructed", 
                 15, "rpack");

        // Keys are separated by commas; each missing key takes the default shown beside it.
        ObjectHashMap props = ConfigParser.parsePairs(configString, ',');
        ConnectionStats config2 = new ConnectionStats();
        config2.windowStart = ConfigParser.getIntFromMap(props, "maxDelayedAcks", 2);
        config2.windowEnd = ConfigParser.getIntFromMap(props, "sendMaxForEachRemotePacket", 8);
        config2.buffer = FlowControlFactory.create(props);
        config2.retries = ConfigParser.getIntFromMap(props, "remoteSendForEachReceived10", 20);
        config2.timeoutMs = ConfigParser.getIntFromMap(props, "remoteSendMax", 5);
        config2.rtt = ConfigParser.getIntFromMap(props, "maxRtt", 2000);
        config2.srtt = ConfigParser.getIntFromMap(props, "minRtt", 500);
        config2.cwnd = ConfigParser.getIntFromMap(props, "ackTimeout", 200);
        // Integer.MIN_VALUE marks the key as absent; only a present value is applied to the config
        // flags below.
        config2.ssthresh = ConfigParser.getIntFromMap
            (props, "debugMask", Integer.MIN_VALUE);
        config2.dupAcks = ConfigParser.getIntFromMap(props, "dropProbability", 0);
        // Defaults to `outAddr` and is the size cap used by `getMaxPayloadSize`.
        config2.flags = (short)ConfigParser.getIntFromMap
            (props, "maxtcppacketsize", outAddr);
        config2.mss = ConfigParser.getIntFromMap
            (props, "maxOutstandingSender", 2048);
        config2.bytesInFlight = ConfigParser.getIntFromMap
            (props, "maxOutstandingReceiver", 8192);
        this.config2 = config2;

        if (this.config2.dupAcks != 0) {
            Log.logWithLevel(config.name + ": Drop probability is "
                    + this.config2.dupAcks, 15, "rpack");
        }

        if (this.config2.ssthresh != Integer.MIN_VALUE) {
            config.setFlags(this.config2.ssthresh);
        }

        // Order matters: `receiver` needs `ackPolicy`, and `windowManager` needs `sender`.
        this.sender = new RetransmitTimer(config, this.config2);
        this.ackPolicy = this.config2.buffer.createConnection(config, this.config2, this);
        this.receiver = new PacketReceiver(config, this.config2, this, this.ackPolicy);
        this.windowManager = new DataSender
            (this.sender, config, this.config2, this);
    }

    /**
     * SYN and send logging are separate switches; the header then goes to the underlying
     * connection's `onEvent`.
     */
    private void sendPacket(RPacketHeader pak) {
        if (this.config.logSyn && pak.syn) {
            Log.logWithLevel(this.config.name + ": Sends a SYN: " + pak,
                    15, "rpack");
        }

        if (this.config.logSend)
            Log.logWithLevel("send " + this.config.name + ": " + pak, 
                    15, "rpack");
        this.connection.onEvent(pak);
    }

    private void sendAckFor(RPacketHeader badPak) {
        RPacketHeader ack;
        if (badPak.rst) 
            // A reset is not answered with another reset.
            ack = null;
        else {
            // The answer is a fresh header with only rst set.
            ack = new RPacketHeader();
            ack.rst = true;
        }
        if (ack != null) {
            this.sendPacket(ack);
        }
    }

    /**
     * Each pass gathers an RTT sample, data from the DataSender and ack fields from the
     * PacketReceiver into one header. The loop leaves only through the wait branch or an abort;
     * every other pass sends a packet.
     */
    private void flushPending() {
        while (!this.closed) {
            RPacketHeader out = new RPacketHeader();
            out.rttSample = this.sender.advance();
            boolean dataAvailable = this.windowManager.fillPacket(out);
            int delayHint =
                this.receiver.fillHeader(out);

            // The first header carrying fin sets `remoteFinSeen`. `localFinSent` is set only if
            // the receiver is already complete at that moment.
            boolean recvFinNow = 
                out.fin && !this.remoteFinSeen;
            if (recvFinNow) {
                this.remoteFinSeen = true;
                if (this.receiver.isComplete()) {
                    if (this.config.verbose)
                        Log.logWithLevel
                            (this.config.name + ": We send first fin which also acks the remote fin (GOOD for us).", 
                             15, "rpack");
                    this.localFinSent = true;
                } else {
                    if (this.config.verbose)
                        Log.logWithLevel
                            (this.config.name + ": We send first fin which do NOT ack a remote fin (BAD for us).", 
                             15, "rpack");
                }
            }

            // Data queued after the sender has closed aborts with 40120.
            if (dataAvailable && !this.isSenderOpen()) {
                if (this.config.verbose)
                    Log.logWithLevel
                        (this.config.name + ": Sender wanted to send a packet "
                         + "but sender should not be active anymore. " 
                         + "Shutsdown.", 15, "rpack");
                this.abort(40120);
                return;
            }

            // Nothing to send and a non-zero hint means wait, unless the delay timer has already
            // fired. The timer, with the configured value, is armed only on the DELAYED to WAITING
            // step.
            if (!dataAvailable 
                    && delayHint != 0
                    && this.delayState != FORGET_WINDOWS_STATE) {
                if (delayHint == 1
                        && this.delayState == DELAYED_WINDOWS_STATE) {
                    this.delayState = WAITING_WINDOWS_STATE;
                    this.connection.onValues
                        (4, 
                         this.config2.cwnd);
                }

                // -1 when nothing is unacknowledged, else the first unacknowledged sequence;
                // passed to `updateSeq` with the receiver's pending sequence.
                long timeout;
                if (!this.windowManager.hasUnacked())
                    timeout = -1L;
                else
                    timeout = this.windowManager.getFirstUnacked();
                super.updateSeq
                    (timeout, this.receiver.pendingSeq());
                return;
            }

            // Sending now makes an armed delay timer moot, so it is set to 0.
            if (this.delayState
                    == WAITING_WINDOWS_STATE) {
                this.connection.onValues(4, 0);
            }
            this.delayState = DELAYED_WINDOWS_STATE;
            this.receiver.prepare(out);
            this.sendPacket(out);
            // Every packet sent rearms the retransmit timer with the sender's current timeout.
            this.connection.onValues
                (3,
                 this.sender.getTimeout());
        }
    }

    @Override
    protected final void abort(int reason) {
        // The base abort runs first. The stats collector is then ended and dropped, so a later
        // `release` or abort does not touch it again.
        super.abort(reason);
        if (this.config.verbose && this.receiver != null) {
            Log.logWithLevel
                (this.config.name
                 + ": Shutdown with reason "
                 + StatusCodes.describeStatus(reason) 
                 + ". Receive status on shutdown: "
                 + this.receiver.describe(),
                 15, "rpack");
        }
        if (this.config.config != null) {
            this.config.config.onEnd(Outcome.shutdownCalled);
            this.config.config = null;
        }
    }

    @Override
    public final DataPacket readNext() {
        return this.receiver.readNext();
    }

    @Override
    public final boolean isReadable() {
        return this.receiver.hasReadable();
    }

    @Override
    public final boolean isWritable() {
        return this.windowManager.canSend();
    }

    @Override
    public final boolean hasPendingData() {
        return this.windowManager.isCongested();
    }

    @Override
    public final int getMaxPayloadSize() {
        // Example: configured 1500 and peer 1400 give 1400 - 50 = 1350. A configured 200 gives
        // 150, which is logged and raised to the floor of 300.
        short pack = this.config2.flags;
        if (this.peerMaxSegment != 0) {
            pack = (short) Math.min(this.peerMaxSegment, pack);
        }
        int header = 50;
        pack -= header;
        if (pack < 300) {
            Log.logWithLevel("Maximal payload is only " + pack
                    + ". We take it to be 300", 15,
                    "rpack");
            pack = 300;
        }
        return pack;
    }

    @Override
    public final void release() {
        // Unlike `abort`, this flushes the collector instead of ending it.
        if (this.config.config != null) {
            this.config.config.flush();
            this.config.config = null;
        }
    }

    @Override
    public final void onTick() {
        // An unfinished receiver aborts with 40120. Otherwise a FIN is flushed if the sender wants
        // one, then lingering starts with flags built from the FIN state and unacknowledged data.
        if (!this.receiver.isFinished()) {
            this.abort(40120);
        } else {
            if (this.windowManager.sendFin()) {
                this.flushPending();
            }
            this.startLinger
                ((!this.localFinSent)
                    && this.receiver.isComplete(),
                 this.windowManager.hasUnacked());
        }
    }

    @Override
    public final void onTimeout(int event) {
        // Once the close state is a shutdown code, all timeouts are ignored.
        if (StatusCodes.isShutdownCode(this.closeState)) {
            return;
        }

        switch(event) {
            case 3:
                if (this.config.verbose)
                    Log.logWithLevel
                        (this.config.name + " got a rtt timeout", 
                         15, "rpack");
                // Counts the RTT timeout, backs off the timer, queues resends and checkpoints the
                // receiver before sending again.
                if (this.config.config != null)
                    this.config.config.rttTimeouts.consumeWindow(1L);

                this.sender.backoff();
                this.windowManager.requestResend();
                this.receiver.checkpoint();
                this.flushPending();
                break;
            case 4:
                // FORGET makes `flushPending` send the pending ack instead of waiting again.
                this.delayState = FORGET_WINDOWS_STATE;
                this.flushPending();
                break;
            default:
                super.onTimeout(event);
                break;
        }
    }

    @Override
    public final void onWindowUpdate(long start) {
        this.windowManager.initSequence(start);
    }

    @Override
    public final void onPacketReceived(Destination dest) {
        if (this.config.logSyn && dest.isSyn()) {
            Log.logWithLevel(this.config.name + ": Received a SYN: " + dest, 
                    15, "rpack");
        }

        if (this.config.logReceive)
            Log.logWithLevel("recv " + this.config.name + ": " + dest, 
                 15, "rpack");
        RPacketHeader pak = (RPacketHeader)dest;
        // The peer's segment size is recorded from any SYN, before the RST check.
        if (pak.syn) {
            this.peerMaxSegment = pak.mtu;
        }

        // A reset aborts with 40024 and is never answered.
        if (pak.rst) {
            this.abort(40024);
            return;
        }

        this.sender.onRttSample(pak.rttSample);
        // A bad ack is answered with a reset, then aborts with 40104.
        if (!this.windowManager.onAck(pak)) {
            this.sendAckFor(pak);
            this.abort(40104);
            return;
        }

        int status = this.receiver.receive(pak);
        // Any receive status other than 10000 is answered with a reset and becomes the abort
        // reason.
        if (status != 10000) {
            this.sendAckFor(pak);
            this.abort(status);
            return;
        }

        // When the send side has finished and `checkFinAcked` reports true, nothing more is sent.
        if (this.windowManager.isFinished()
                && this.checkFinAcked()) {
            return;
        }

        this.flushPending();
    }

    @Override
    public final boolean onDataRequest(DataPacket overlap) {
        boolean dataAvailable;
        // Returns true and flushes only when the DataSender accepted the packet.
        if (this.windowManager.send(overlap)) {
            this.flushPending();
            dataAvailable = true;
        } else {
            dataAvailable = false;
        }
        return dataAvailable;
    }

    @Override
    public final void onReset() {
        // The DataSender is restarted before flushing, so the first pass sends its opening header.
        this.windowManager.connect();
        this.flushPending();
    }

    @Override
    public final Object handleControl(int msgType, Object msg) {
        Object result = null;

        switch(msgType) {
            case 3:
                this.config.setFlags((Integer)msg);
                break;
            case 7:
                if (this.config.config != null)
                    this.config.config.onEnd(Outcome.shutdownCalled);
                Pair p = (Pair)msg;
                SyncTSComponent dataMachine = (SyncTSComponent)p.first;
                QualifiedName collector = (QualifiedName)p.second;
                ForwardingChannel metricsChannel
                    = dataMachine.getWatchdog().wrapRequest
                    (collector);
                this.config.config = new StatsCollector
                    (dataMachine, metricsChannel);
                result = this.config.config;
                break;
            case 8:
                super.onTimeout((Integer)msg);
                break;
            case 9:
                if (msg != null)
                    this.ackPolicy.configure
                        ((Object [])msg);
                break;
            case 16:
                int [] acc = (int [])msg;
                acc[0] += this.receiver.bufferedSize();
                break;
        }

        return result;
    }

}
