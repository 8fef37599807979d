/*
 * Registers one FlowListener per counter with a ForwardingChannel and keeps them in public fields
 * for callers to update. The counters cover received datagrams, rerequests, round-trip timing and
 * sent datagrams. flush schedules a checked task for the channel on the owner, and onEnd first
 * calls the owner's ensureThread. It then passes the outcome to the channel, wrapped with this
 * collector as its value.
 */
package app.net;

import app.core.Tasks;
import app.operation.DefaultTask;
import app.operation.Outcome;
import app.operation.SyncTSComponent;

public final class StatsCollector extends DefaultTask {
    /**
     * Channel that holds all the listeners and that flush and onEnd act on.
     */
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
        // Each listener comes from scheduleDelayed or schedule, with its numeric argument passed
        // as written. The name strings are the keys the channel registers the listeners under.
        this.rcvDuplicated = stats.scheduleDelayed("rcv-dgrams-duplicated", 131380L);
        this.rcvOk = stats.scheduleDelayed("rcv.dgrams-ok", 131380L);
        this.rcvUndeliverable = stats.schedule("rcv.dgrams-undeliverable", 4294967588L);
        this.rcvBuffer = stats.schedule("rcv.dgrams-buffer", 4294967588L);
        this.rcvLaterData = stats.scheduleDelayed("rcv.rerequests-later-data", 131380L);
        this.rcvPingPong = stats.scheduleDelayed("rcv.rerequests-ping-pong", 131380L);
        this.rcvCanceled = stats.scheduleDelayed("rcv.rerequests-canceled", 131380L);
        this.rcvQueued = stats.scheduleDelayed("rcv.rerequests-queued", 4295098660L);
        this.rttTimeouts = stats.scheduleDelayed("rtt.timeouts", 131092L);
        this.rttRtoTimeout = stats.schedule("rtt.rtotimeout", 4295098404L);
        this.rttEstimateFlow = stats.schedule("rtt.estimateflow", 4294967332L);
        this.sndOutstanding = stats.schedule("snd.dgrams-outstanding", 4294967588L);
        this.sndNewData = stats.scheduleDelayed("snd.newdata", 131380L);
        this.sndRetransmit = stats.scheduleDelayed("snd.rertransmit", 131380L);
    }

    public final void flush() {
        this.owner.scheduleMT(Tasks.checked(this.stats));
    }

    @Override
    public final void onEnd(Outcome outcome) {
        this.owner.ensureThread();
        this.stats.onEnd(outcome.wrapValue(this));
    }
}
