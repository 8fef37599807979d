/*
 * One attempt to read the time from a server for a TimeGetter. The owner's stored timing for the
 * server sets this attempt's deadline. A sample updates that timing and feeds the owner's
 * estimator unless the attempt was scuttled and came too late. A failure stores a penalty timing.
 */
package app.net;

import app.core.MathUtil;
import app.operation.OperationAttempt;
import app.operation.StatusCodes;

public abstract class TimeServerAttempt extends OperationAttempt {
    final String serverName;
    final TimeGetter owner2;
    boolean scuttled;

    TimeServerAttempt(TimeGetter owner2, AbstractConnectionMethod addr) {
        super(owner2);
        this.owner2 = owner2;
        this.serverName = addr.getPath();
        int timeout;
        Integer value = (Integer) owner2.timings.transform(this.serverName);
        // Unknown servers get no deadline here. Known ones get 1.5 times the stored timing, capped
        // at 750: a timing of 400 gives 600, and 600 gives 750.
        if (value == null) {
            Log.logWithLevel("Attempting unknown timeserver " + addr.describeSelf(), 15, "TimeGetter");
        } else {
            timeout = Math.min((int) (value * 3 / 2), (int) 750);
            Log.logWithLevel("Attempting timeserver " + addr.describeSelf() + " with timeout " + timeout, 15, "TimeGetter");
            this.deadline = this.context.currentMillis() + (long) timeout;
        }
    }

    final void recordTimeSample(long v1, long inTime, long outTime, long v2) {
        // Round trip minus the server's own time: v1 1000, v2 1300, inTime 5000 and outTime 5050
        // give 300 - 50 = 250.
        int duration = (int) (v2 - v1 + (inTime - outTime));
        if (this.serverName != null) {
            this.owner2.timings.put(this.serverName, new Integer(duration));
        }
        // A scuttled attempt's sample is used only if the spread is at most 1000 and the owner has
        // not completed. Otherwise the attempt ends with 40125, which onShutdown does not
        // penalize.
        if (this.scuttled) {
            if (duration > 1000 || this.owner2.completed.getFlag()) {
                Log.logWithLevel("Got time from " + this.serverName + " but request was scuttled. Measured spread = " + duration, 15, "TimeGetter");
                this.shutdownWithCode(40125);
                return;
            } else {
                Log.logWithLevel(this + " succeedeed after it was scuttled :-)", 15, "TimeGetter");
            }
        }
        Log.logWithLevel("Got time from " + this.serverName + ": T(" + v1 + ") <= " + AbstractLoggedItem.formatTimestamp(inTime) + "  --  " + AbstractLoggedItem.formatTimestamp(outTime) + " <= T(" + v2 + ")", 20, "TimeGetter");
        TimeGetter.getEstimator(this.owner2).addSample(v1, inTime, outTime, v2);
        this.shutdownWithCode(40001);
    }

    @Override
    protected final void onShutdown() {
        if (this.isFinal() && TimeGetter.getContext(this.owner2) != null) {
            TimeGetter.getContext(this.owner2).ensureThread();
        }
        if (!this.isFinal() && !StatusCodes.isStatusObject(this.payload()) && this.statusCode != 40125 && this.serverName != null) {
            Log.logWithLevel("Failed to get time from " + this.serverName + ": " + this.statusText(), 20, "TimeGetter");
            // Penalty of 1000 plus MathUtil.randomInt(256), so the next attempt's timeout reaches
            // the 750 cap.
            this.owner2.timings.put(this.serverName, new Integer(1000 + MathUtil.randomInt(256)));
        }
    }

    @Override
    protected final void finishAttempt() {
        // Starts the next attempt but keeps this one alive for 5 more seconds, so a late reply can
        // still be used by the scuttled path.
        this.scuttled = true;
        TimeGetter.startNext(this.owner2, this);
        this.scheduleTimeout(5000);
    }

    final long getLocalTime() {
        return TimeGetter.getEstimator(this.owner2).clock.currentMillis();
    }
}
