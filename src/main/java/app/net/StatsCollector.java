package app.net;

import app.core.Tasks;
import app.operation.DefaultTask;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

/**
 * Holds counter and gauge handles created once on the stats channel. The names and long arguments
 * are passed through exactly as given.
 */
public final class StatsCollector extends DefaultTask {
    public ForwardingChannel stats;
    private SyncTSComponent owner;
    public FlowListener rcvDuplicated;
    public FlowListener rcvOk;
    public FlowListener rcvUndeliverable;
    public FlowListener rcvBuffer;
    public FlowListener rcvLaterData;
    public FlowListener rcvPingPong;
    public FlowListener rcvCanceled;
    public FlowListener rcvQueued;
    public FlowListener rttTimeouts;
    public FlowListener rttRtoTimeout;
    public FlowListener rttEstimateFlow;
    public FlowListener sndOutstanding;
    public FlowListener sndNewData;
    public FlowListener sndRetransmit;

    public StatsCollector(SyncTSComponent owner, ForwardingChannel stats) {
        this.stats = stats;
        this.owner = owner;
        this.rcvDuplicated = stats.counter("rcv-dgrams-duplicated", 131380L);
        this.rcvOk = stats.counter("rcv.dgrams-ok", 131380L);
        this.rcvUndeliverable = stats.gauge("rcv.dgrams-undeliverable", 4294967588L);
        this.rcvBuffer = stats.gauge("rcv.dgrams-buffer", 4294967588L);
        this.rcvLaterData = stats.counter("rcv.rerequests-later-data", 131380L);
        this.rcvPingPong = stats.counter("rcv.rerequests-ping-pong", 131380L);
        this.rcvCanceled = stats.counter("rcv.rerequests-canceled", 131380L);
        this.rcvQueued = stats.counter("rcv.rerequests-queued", 4295098660L);
        this.rttTimeouts = stats.counter("rtt.timeouts", 131092L);
        this.rttRtoTimeout = stats.gauge("rtt.rtotimeout", 4295098404L);
        this.rttEstimateFlow = stats.gauge("rtt.estimateflow", 4294967332L);
        this.sndOutstanding = stats.gauge("snd.dgrams-outstanding", 4294967588L);
        this.sndNewData = stats.counter("snd.newdata", 131380L);
        this.sndRetransmit = stats.counter("snd.rertransmit", 131380L);
    }

    /**
     * The flush runs as a checked task on the owner's MT queue, not on the caller's thread.
     */
    public final void flush() {
        this.owner.scheduleMT(Tasks.checked(this.stats));
    }

    /**
     * ensureThread runs before the stats channel sees the outcome wrapped with this collector.
     */
    @Override
    public final void onEnd(Outcome outcome) {
        this.owner.ensureThread();
        this.stats.onEnd(outcome.wrapValue(this));
    }
}
