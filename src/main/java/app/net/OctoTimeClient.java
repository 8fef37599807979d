/*
 * Keeps a local estimate of a remote time scale, octotime, from timestamped sample pairs.
 * addSample stores each pair, runs an NtpOffsetEstimator over the buffers, and under predictorLock
 * installs a new linear predictor (epoch at baseLocal plus a 2^32-scaled slope), a decaying
 * correction that hides the jump from the previous answer, and the next update time. getDelay
 * answers through getOctotime, which uses the OS wall clock while checkOsTime accepts it and the
 * predictor otherwise. A failed OS check enters panic mode and starts a blackout that addSample
 * also extends.
 */
package app.net;

import app.core.TimeFormat;
import app.core.Appender;
import app.core.UtcDate;
import app.operation.PendingQueueRunner;
import app.operation.ShutdownAction;
import app.operation.SyncTSComponent;

// we are NTPlike here...
final public class OctoTimeClient extends AbstractLoggedItem {
    private final SyncTSComponent context;
    final Clock clock;
    private final TimeSyncChannel ntp;

    public OctoTimeClient(SyncTSComponent c) {
        context = c;
        clock = context.getComponent();
        ntp = new TimeSyncChannel(this, context);
        // Field initializers, including sink, run before this body, so sink is already built here.
        ntp.channel.wrapStream(sink);
    }

    // 10003: not started, 10005: started, 10000: synchronized
    private int state = 10003;
    private final PendingQueueRunner sink = new PendingQueueRunner();
    private final TimedWaiter predictorLock = TimedWaiter.forNamed(this, "predictor");

    long baseLocal; // when epoch became true in local time
    private long lastLocal; // local time of the last OS time check
    private long lastOsTime;
    long blackoutUntil = 0; // local time before which OS time is not trusted
    private long lastQueryLocal;
    private long lastEstimate;

    /**
     * Rate correction in fixed point: predictOctotime adds slope * elapsed / 2^32.
     */
    private int slope;
    private boolean osTimeGood;
    private boolean syncing;
    /**
     * Correction added by getOctotime before validUntil, shrinking linearly over transientSpan ms
     * to zero at validUntil.
     */
    private int transientOffset;
    private int transientSpan;

    private long lastSampleTime = 0; // newest sample time seen
    long nextUpdate = 0; // local time when the next sync should run

    private long epoch = 0; // octotime at baseLocal
    private int margin = 0;
    private double drift = 0.0;
    /**
     * crossTime and fittedSlope are written only by fitLine; validUntil ends the transient
     * correction.
     */
    private long crossTime, validUntil = 0;
    private double fittedSlope;
    /**
     * Remote-minus-local midpoint offset of the first outbound sample, a fixed reference for the
     * offset statistic.
     */
    private long localOffset = 0;

    private final TimedPacketBuffer outboundSamples = new TimedPacketBuffer();
    private final TimedPacketBuffer inboundSamples = new TimedPacketBuffer();

    TimeSyncSettings stats;
    private PendingQueueRunner syncSource;


    /**
     * These static accessors give other code in the package the private sample and fit state.
     */
    static long interpolateAt(LongPair first, long mid, LongPair second) {
        return interpolateTime(first, mid, second);
    }

    static TimedPacketBuffer getInboundSamples(OctoTimeClient self) {
        return self.inboundSamples;
    }

    static TimedPacketBuffer getOutboundSamples(OctoTimeClient self) {
        return self.outboundSamples;
    }

    static long getCrossTime(OctoTimeClient self) {
        return self.crossTime;
    }

    static double getFittedSlope(OctoTimeClient self) {
        return self.fittedSlope;
    }

    static TimedWaiter getPredictorLock(OctoTimeClient self) {
        return self.predictorLock;
    }

    private static void logNtp(long now, String msg) {
        Log.logWithLevel("(" + now + ") " + msg,
                4196,
                "NTPoid");
    }

    private void logState(String prefix) {
        logNtp(baseLocal, prefix + ": " + epoch + "; slope " + slope +
                "; transient " + transientOffset +
                "/" + transientSpan + "  ends " + validUntil +
                "; OStime=" + osTimeGood);
    }

    // fits a line between the outbound and inbound samples; stores its slope and value at local
    static boolean fitLine(OctoTimeClient self, SortedNodeArray ou, SortedNodeArray in, long local) {
        boolean up;

        // Direction comes from the outbound buffer when it holds at least two samples, else from
        // the inbound one; with neither, no line is fitted.
        if (ou.topIndex > 0) {
            up = ou.tail.start > ou.head.start;
        }
        else if (in.topIndex > 0) {
            up = in.tail.start > in.head.start;
        }
        else {
            return false;
        }

        // The line starts through the newest outbound sample and the oldest inbound one; b and c
        // index them.
        int b = ou.topIndex;
        int c = 0;
        LongPair here = ou.tail;
        LongPair next = in.head;

        // Each pass moves the outbound end to earlier samples lying above the current line and the
        // inbound end to later samples lying below it; b only falls and c only rises, so the loop
        // ends on the first pass where c - b stays the same.
        while (true) {
            int d = c - b;
            for (int k = b - 1; k >= 0; k--) {
                LongPair prev = ou.nodes[k];
                long y = interpolateTime(here, prev.start, next);
                if (prev.end <= y) {
                    break;
                }
                b = k;
                here = prev;
            }
            for (int k = c + 1; k <= in.topIndex; k++) {
                LongPair prev = in.nodes[k];
                long y = interpolateTime(here, prev.start, next);
                if (prev.end >= y) {
                    break;
                }
                c = k;
                next = prev;
            }
            // A line whose ends run against the buffers' time direction is rejected; otherwise its
            // slope and its value at local are stored.
            if (d == c - b) {
                if (up ? here.start <= next.start : here.start >= next.start) {
                    return false;
                }
                self.fittedSlope = (double) (next.end - here.end) / (next.start - here.start);
                self.crossTime = interpolateTime(here, local, next);
                return true;
            }
        }
    }

    /**
     * Example: baseLocal 1000, local 11000, slope 42949673 (about 0.01 in 2^32 units) gives 10000
     * + 100 plus epoch.
     */
    private final long predictOctotime(long local) {
        long off = local - baseLocal;
        off += (slope * off) >> 32;
        off += epoch;
        return off;
    }

    /**
     * Interpolates the end value at midLocal on the line through two pairs: (100, 1000) and (200,
     * 1200) at 150 give 1000 + 200 * 50 / 100 = 1100. Equal starts give the mean of the ends.
     */
    static final long interpolateTime(LongPair firstStamp, long midLocal, LongPair secondStamp) {
        final int dA = (int) (secondStamp.start - firstStamp.start);
        final int dB = (int) (midLocal - firstStamp.start);
        final int dC = (int) (secondStamp.end - firstStamp.end);
        long off;
        if (dA == 0) {
            return (firstStamp.end + secondStamp.end) / 2;
        }
        else {
            off = firstStamp.end + ((long) dC * dB) / dA;
        }
        return off;
    }



    // you must hold the predictorLock to call this
    private final long checkOsTime(long local) throws CacheException {
        long localDelta = local - this.lastLocal;
        if (localDelta < 0) {
            localDelta = 0;
        }
        final long osNow = MonotonicClock.wallClockMillis();
        if (osNow < this.lastOsTime) {
            logNtp(local, "OS time went backwards from " + this.lastOsTime + " to " + osNow);
            throw enterPanicMode(local);
        }
        long osDelta = osNow - this.lastOsTime;
        // Accepts a mismatch up to 100 ms plus a thousandth of the local interval: over 60000
        // local ms an OS step of 60150 passes (50 * 1000 <= 60000) but 60200 fails (100000 >
        // 60000).
        if ((Math.abs(localDelta - osDelta) - 100) * 1000 > localDelta) {
            logNtp(local, "OS time went bad - it jumped from " + this.lastOsTime + " to " + osNow + " since " + this.lastLocal + " i.e. " + osDelta + " ms during " +
                    localDelta + " local ms");
            throw enterPanicMode(local);
        }
        else {
            this.lastLocal = local;
            lastOsTime = osNow;
            return osNow;
        }
    }

    // you must hold the predictorLock to call this
    private final CacheException enterPanicMode(long local) {
        // Freezes the predictor at the last accepted OS reading with zero slope, distrusts the OS
        // clock, asks for an immediate update through nextUpdate and pushes the blackout to an
        // hour ahead; callers throw the returned exception.
        osTimeGood = false;
        this.epoch = lastOsTime;
        this.baseLocal = this.lastLocal;
        this.slope = 0;
        nextUpdate = 0;
        logState("panicky pseudopredictor");
        final long l = local + 60 * 60 * 1000;
        if (blackoutUntil < l) {
            blackoutUntil = l;
        }
        return new CacheException();
    }

    private final void extendBlackout(long local) {
        final long l = local + 70 * 60 * 1000;
        if (blackoutUntil < l) {
            blackoutUntil = l;
        }
    }

    private long getOctotime(long local) {
        if2:
        {
            time:
            {
                // Once synchronized the start-up handling is skipped; while addSample has syncing
                // set, the answer is the last estimate plus the local time passed since.
                if (state == 10000) {
                    if (syncing) {
                        return lastEstimate + (local - lastQueryLocal);
                    }
                    break time;
                }
                // Before any sync, epoch is seeded once from the system clock, reduced by the
                // constants below, and the rate starts flat from this local time.
                if (epoch == 0) {
                    epoch = System.currentTimeMillis() % 631152000000L;
                    if (epoch < 315532800000L) {
                        epoch += 631152000000L;
                    }
                    baseLocal = local;
                    slope = 0;
                }
                if (state == 10003) {
                    Log.logWithLevel("Octotime is needed before time client is started",
                            4101,
                            "NTPoid");
                }
                else if (syncSource != null) {
                    // A started client with a sync source still waiting gives up: the invented
                    // scale is declared synchronized and the source dropped.
                    Log.logWithLevel("Octotime is needed before we have sync." +
                            "Invent nonsense time scale starting at " + TimeFormat.formatTimestamp(epoch),
                            4234,
                            "NTPoid");
                    state = 10000;
                    syncSource = null;
                    break if2;
                }
                else {
                    Log.logDebug("Octotime is needed before we have sync.", 4101, "NTPoid");
                }
                break if2;
            }
        }

        long r;
        // A failed OS check has already moved the predictor onto the last good OS reading, so the
        // fallback continues from it.
        if (this.osTimeGood) {
            try {
                r = checkOsTime(local);
            }
            catch (CacheException CacheException) {
                r = predictOctotime(local);
            }
        }
        else {
            r = predictOctotime(local);
        }
        // Example: transientOffset 500, transientSpan 25000 and validUntil 10000 ms ahead of r add
        // 500 * 10000 / 25000 = 200; the added amount reaches zero at validUntil.
        if (r < validUntil) {
            r += (long) transientOffset * (int) (validUntil - r) / transientSpan;
        }
        lastQueryLocal = local;
        lastEstimate = r;
        return r;
    }

    
    final void addSample(long ou, long occSend, long occRecv, long in) {
        // Each sample pairs a local time with a remote stamp: ou with occSend outbound, in with
        // occRecv inbound; occSend 0 means there is no outbound stamp.
        final long local = clock.currentMillis();
        final long osTime = MonotonicClock.wallClockMillis();
        if (occSend != 0) {
            // If the OS clock, projected back to ou, already reads past the remote stamp, the OS
            // clock is distrusted for 70 minutes from ou; the inbound check below is the mirror
            // case.
            if ((osTime - (local - ou)) > occSend) {
                extendBlackout(ou);
            }
            synchronized (this.predictorLock) {
                this.outboundSamples.insert(new LongPair(ou, occSend));
            }
            final long occRecvEstimate = (occSend + occRecv) / 2;
            final long inEstimate = (ou + in) / 2;
            if (localOffset == 0) {
                localOffset = occRecvEstimate - inEstimate;
            }
            // Round trip without remote hold time: ou 1000, occSend 5050, occRecv 5060, in 1110
            // give 4050 + (-3950) = 100.
            long rtt = (occSend - ou) + (in - occRecv);
            if (stats != null) {
                stats.rttGetter.onBytesAcked(rtt);
                long offset = (inEstimate + localOffset) - occRecvEstimate;
                stats.offsetGetter.onBytesAcked(offset);
                long occOffset = osTime - occRecvEstimate;
                stats.offsetOsGetter.onBytesAcked(occOffset);
            }
        }
        if ((osTime - (local - in)) < occRecv) {
            extendBlackout(in);
        }
        synchronized (this.predictorLock) {
            this.inboundSamples.insert(new LongPair(in, occRecv));
        }
        long newStart;
        if (stats != null) {
            newStart = this.margin + (long) (this.drift * (in - this.baseLocal));
            stats.marginBefore.onBytesAcked(newStart);
        }
        final NtpOffsetEstimator v;
        // If no estimate can be made, nextUpdate 0 asks for another sync at once and the predictor
        // stays unchanged.
        try {
            v = new NtpOffsetEstimator(this);
        }
        catch (OffsetEstimateException ex) {
            nextUpdate = 0;
            return;
        }
        // OS time is trusted only once the estimate's span reaches the end of the blackout.
        boolean osTimeGoodNow = v.span >= this.blackoutUntil;
        if (osTimeGoodNow) {
            Log.logWithLevel("OS time is good :-)",
                    100,
                    "NTPoid");
        }
        // The new epoch is the middle of the offset band and the new slope the middle of the rate
        // band less one, scaled by 2^32: a midpoint of 1.00001 gives about 42949. bestScore turns
        // that slope back into a rate.
        v.bestGap = (v.wideLower + v.lowerOffset) / 2;
        // fixedpoint it again.
        v.bestIndex = (int) (((v.wideFactor + v.wideUpper) / 2 - 1.0) * 4.294967296E09);
        v.bestScore = 1.0 + v.bestIndex / 4.294967296E09;

        // adjust to old sampledata.
        if (this.lastSampleTime != 0) {
            // When the old predictor's value at the new span falls outside the offset band, both
            // rate bounds move apart by that distance divided by the time since the last sample,
            // widening the band.
            long estimateFromNewData = predictOctotime(v.span);
            if (v.ntpPair.stats != null) {
                v.ntpPair.stats.errorValue.onBytesAcked(estimateFromNewData - v.bestGap);
            }
            if (estimateFromNewData > v.wideLower) {
                newStart = estimateFromNewData - v.wideLower;
                double lean = (double) newStart / (v.span - v.ntpPair.lastSampleTime);
                v.wideUpper = v.wideUpper  + lean;
                v.wideFactor = v.wideFactor - lean;
            }
            else if (estimateFromNewData < v.lowerOffset) {
                newStart = v.lowerOffset - estimateFromNewData;
                double lean = (double) newStart / (v.span - v.ntpPair.lastSampleTime);
                v.wideUpper = v.wideUpper  + lean;
                v.wideFactor = v.wideFactor - lean;
            }

        }

        this.lastSampleTime = Math.max(this.inboundSamples.newestTimestamp(),
                this.outboundSamples.newestTimestamp());
        
        // guess is the larger distance from the chosen rate to a band edge, at least 0.0001;
        // sleepMs is how long that rate error takes to use what is left of a 1500 ms budget after
        // half the offset band: half-band 500 and guess 0.01 give 100000 ms.
        double guess = 
            Math.max(v.wideUpper - v.bestScore,
                     v.bestScore - v.wideFactor);
        if (guess < 0.0001) {
            guess = 0.0001;
        }
        int sleepMs = (int) ((1500L - (v.wideLower - v.lowerOffset) / 2L) / guess);
        // Without trusted OS time the wait is capped at the estimate's interval plus three
        // minutes.
        if (!osTimeGoodNow) {
            int max3Min = (int) (v.span - v.pivot) + 3 * 60 * 1000;
            if (sleepMs > max3Min) {
                sleepMs = max3Min;
            }
        }
        if (v.ntpPair.stats != null) {
            v.ntpPair.stats.estimateTtl.onBytesAcked(sleepMs);
        }
        
        // The next update is measured from the newest outbound sample and kept between 5 s and 58
        // min after it: with that sample at 100000, span 90000 and sleepMs 2000, untilNext is
        // -8000, so nextUpdate becomes 105000.
        long firstPending = v.ntpPair.outboundSamples.newestTimestamp();
        int untilNext = (int) (sleepMs + (v.span - firstPending));
        if (untilNext < 5000) {
            newStart = firstPending + 5000;
        }
        else if (untilNext >= 58 * 60 * 1000) {
            newStart = firstPending + 58 * 60 * 1000;
        }
        else {
            newStart = firstPending + untilNext;
        }
        this.nextUpdate = newStart;

        final long osTime2 = MonotonicClock.wallClockMillis();
        synchronized (this.predictorLock) {
            logState("old predictor");
            logNtp(lastQueryLocal, "last octotime query returned " + lastEstimate);
            
            // syncing makes getOctotime extrapolate from its last answer while these fields
            // change.
            this.syncing = true;
            
            this.baseLocal = v.span;
            this.epoch = v.bestGap;
            this.slope = v.bestIndex;
            this.margin = (int) (v.wideLower - v.lowerOffset + 1) / 2;
            this.drift = (v.wideUpper - v.wideFactor) / 2;
            this.osTimeGood = osTimeGoodNow;
            // predicted is the new reading for the instant of the last answer; its difference from
            // lastEstimate is the jump a caller would see, smoothed below only when that answer is
            // at most 8 hours older than the span.
            long predicted;
            // A trusted OS clock must match the new predictor within margin to become
            // checkOsTime's reference; otherwise it is distrusted for an hour.
            if (this.osTimeGood) {
                long newLocalNow = clock.currentMillis();
                long estimateNow = predictOctotime(newLocalNow);
                if (Math.abs((int) (osTime2 - estimateNow)) < margin) {
                    this.lastLocal = newLocalNow;
                    this.lastOsTime = osTime2;
                    predicted = osTime2 - (newLocalNow - this.lastQueryLocal);
                }
                else {
                    Log.logWithLevel("OS time seems to be bad after all, at " + new UtcDate(osTime2) +
                            " but predicted as " + new UtcDate(estimateNow),
                            15,
                            "NTPoid");
                    this.osTimeGood = false;
                    this.blackoutUntil = newLocalNow + 60 * 60 * 1000;
                    predicted = predictOctotime(this.lastQueryLocal);
                }
            }
            else {
                predicted = predictOctotime(this.lastQueryLocal);
            }
            // see how close we were
            if (this.lastEstimate != 0 && this.lastQueryLocal >= v.span - 8 * 60 * 60 * 1000) {
                if (this.lastSampleTime < this.lastQueryLocal) {
                    this.lastSampleTime = this.lastQueryLocal;
                }
                double oldLean;
                if (this.validUntil >= predicted && transientSpan > 0) {
                    oldLean = transientOffset / (double) transientSpan;
                }
                else {
                    oldLean = 0;
                }
                // Setting transientOffset to lastEstimate - predicted makes getOctotime's answer
                // at predicted equal the old estimate, after which the correction decays.
                this.transientOffset = (int) (this.lastEstimate - predicted);
                logNtp(this.lastQueryLocal, "estimate changes from " + lastEstimate + " to " + predicted);
                // If storing the difference as int changed it, the sum no longer matches; that
                // case gets no smoothing and OS time is distrusted.
                if (this.transientOffset + predicted != this.lastEstimate) // Saturation is considered harmful.
                {
                    this.osTimeGood = false;
                    this.validUntil = 0;
                    Log.logWithLevel("Time jumped excessively: from " + new UtcDate(this.lastEstimate) +
                            " to " + new UtcDate(predicted),
                            12,
                            "NTPoid");
                }
                else if (this.transientOffset == 0) {
                    this.validUntil = 0;
                }
                else {
                    // The slew rate is offset / 100000, and a still-running rate is kept when it
                    // is larger in the same direction. Example: offset 500 gives 0.005, raised to
                    // 0.02, so transientSpan = 25001 and validUntil = predicted + 25001.
                    double lean = (double) this.transientOffset / 100000.0;
                    if (oldLean / lean > 1) {
                        lean = oldLean;
                    }
                    else {
                        // keep the slew rate at least 0.02 in magnitude
                        if (Math.abs(lean) < .02) {
                            if (lean < 0) {
                                lean = -.02;
                            }
                            else {
                                lean = .02;
                            }
                        }
                    }
                    if (lean > 0.9) {
                        lean = 0.9;
                    }
                    this.transientSpan = (int) (this.transientOffset / lean) + 1;
                    if (!(this.transientSpan > 0)) { Assert.assertThat(false, "example.time.NTPlike.java(NTPlike.java:1116)"); }
                    this.validUntil = this.transientSpan + predicted;
                }
            }
            else {
                this.validUntil = 0;
            }
            logState("new predictor");
            this.syncing = false;
        }
        this.state = 10000;
        syncSource = null;
        // Statistics exist from the first successful sync on, so the earlier stats != null
        // branches run only after it.
        if (stats == null) {
            Log.logWithLevel(this + ": Synchronized to " + new UtcDate(this.epoch),
                    15,
                    "NTPoid");
            stats = new TimeSyncSettings(context);
            stats.estimateCount.onBytesAcked(1);
        }
        else {
            stats.estimateCount.consumeWindow(1);
        }
        stats.useOsTime.onBytesAcked(osTimeGoodNow ? 1 : 0);
        stats.marginAfter.onBytesAcked(this.margin);
        // Dividing the 2^32-scaled slope by 4294 gives roughly parts per million.
        stats.ratePpm.onBytesAcked(v.bestIndex / 4294L);

        final HeaderPacket val = stats.estimateMethod;
        final String with = v.note;
        val.hasHeader = true;
        val.headerValue = with;
        stats.errorRamp.onBytesAcked(this.transientOffset);
        stats.estimateInterval.onBytesAcked(v.span - v.pivot);
        stats.stampServer.onBytesAcked(this.epoch);
        stats.stampOs.onBytesAcked(osTime2);
    }


    @Override
    public final void runAction(ShutdownAction runner) {
        ntp.channel.wrapStream(runner);
    }

    @Override
    public final void logState(Appender buf) {
    }


    @Override
    public final boolean isConnected() {
        return state == 10000;
    }

    @Override
    public final long getDelay() {
        synchronized (this.predictorLock) {
            // Returns the current octotime, read under predictorLock as checkOsTime requires.
            return getOctotime(clock.currentMillis());
        }
    }

    @Override
    public final boolean isEnabled() {
        // Enabled once synchronized, or once started with a sync source waiting.
        return (syncSource != null && state != 10003)
           || state == 10000;
    }


    // you should wait at least this long until updating again.
    final int getWaitMillis() {
        synchronized (this.predictorLock) {
            final long now = clock.currentMillis();
            // A failed OS check asks for an update at once; a trusted OS clock caps the wait at
            // 100000 ms so it is checked again within that time; past nextUpdate the wait is 0.
            if (this.osTimeGood) {
                try {
                    checkOsTime(now);
                }
                catch (CacheException ctable) {
                    return 0;
                }
            }
            if (now < this.nextUpdate) {
                if (this.osTimeGood && nextUpdate > 100000 + now) {
                    return 100000;
                }
                else {
                    return (int) (nextUpdate - now);
                }
            }
        }
        return 0;
    }

    @Override
    public final void start() {
        synchronized (this.predictorLock) {
            // Only the first call from the not-started state does anything; the channel is started
            // outside the lock.
            if (state != 10003) {
                return;
            }
            Log.logWithLevel("Starting time getter " + this,
                    15,
                    "NTPoid");
            state = 10005;
            if (syncSource != null) {
                context.scheduleDirect(syncSource);
            }
        }
        ntp.start();
    }

}
