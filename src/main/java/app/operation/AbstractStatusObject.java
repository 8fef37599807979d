/*
 * Holds the status code and final reason behind a shutdown. The code moves from the running range
 * into the shutdown range once, through setFinalStatus, which also stores the reason and checks
 * that only 40001 travels with the success reason. Entry points such as onEnd, shutdownWithReason,
 * shutdownWithCode and takeOverWithLabel turn their input into a code and a payload and pass them
 * to shutdownWithStatus, which subclasses supply. getOrCreateStopReason and nevermindChildren then
 * turn the stored reason into an Outcome and pass it on to a dependent target.
 */
package app.operation;

import app.net.Assert;
import app.net.Log;
/**
 * Status starts at 10000 (Running:Ok). isStillRunning holds while the code is a running code,
 * isShutDown once it is a shutdown code, and isFinal only for 40001.
 */
public abstract class AbstractStatusObject extends TerminatingOperation implements ShutdownReason {
    /**
     * Null until setFinalStatus runs, so a null value here means the object is still running;
     * payload and statusText read it directly.
     */
    private Object reason;
    protected int statusCode;
    /**
     * Outcome cached by getOrCreateStopReason; ThreadSafeShutdown also sets it while it runs
     * shutdown callbacks.
     */
    Outcome stopReason;

    public AbstractStatusObject() {
        statusCode = 10000;
    }

    /**
     * Prefers the shared result object for the code and falls back to its description text, so a
     * code with no registered result still yields a non-null payload.
     */
    static final Object statusObjectFor(int code) {
        Object result = ResultCodes.resultFor(code);
        return result == null ? StatusCodes.describeStatus(code) : result;
    }

    @Override
    public Object payload() {
        return reason;
    }

    @Override
    public final boolean isFinal() {
        return statusCode == 40001;
    }

    @Override
    public final boolean isShutDown() {
        return StatusCodes.isShutdownCode(statusCode);
    }

    @Override
    public final boolean isStillRunning() {
        return StatusCodes.isRunningCode(statusCode);
    }

    public final boolean isInitial() {
        return statusCode == 10000;
    }

    /**
     * Built once and then reused. With no reason yet the object is still running, so the call is
     * logged and a stop-called outcome naming this object is used in place of a real reason.
     */
    protected final Outcome getOrCreateStopReason() {
        if(stopReason == null) {
            if(reason == null) {
                Log.logWithLevel("Attempt to stop a child while we\'re still running", 5, "ShtdnComn");
                stopReason = Outcome.stopCalled.wrapValue(this);
            } else {
                stopReason = Outcome.wrapWithClass(this, reason);
            }
        }

        return stopReason;
    }

    /**
     * A ReasonListener target is told recursively whatever its state. Any other target is ended
     * only while it still runs, so a target that has already finished is left alone. A null target
     * does nothing.
     */
    protected final void nevermindChildren(ShutdownTarget target, Outcome outcome) {
        if(target != null) {
            if(target instanceof ReasonListener) {
                ReasonListener listener = (ReasonListener)target;
                listener.onReason(outcome.labelled("nevermind (recursively) ", this));
            } else if(target.isStillRunning()) {
                target.onEnd(outcome.labelled("nevermind ", this));
            }
        }

    }

    /**
     * The fixed label is non-empty, so any payload taken over that is not the success object gets
     * wrapped.
     */
    public final boolean takeOverFrom(ShutdownReason reasonIn) {
        return takeOverWithLabel(reasonIn, "\ueecc");
    }

    @Override
    public void onEnd(Outcome outcome) {
        shutdownWithReason(outcome);
    }

    protected abstract boolean shutdownWithStatus(int code, Object reason);

    public final boolean takeOverWithLabel(ShutdownReason reasonIn, String label) {
        boolean result;
        // Already shut down: the first shutdown stands and nothing is taken over.
        if(StatusCodes.isShutdownCode(statusCode)) {
            result = false;
        } else {
            int code = reasonIn.statusCode();
            Object payload = reasonIn.payload();
            // A null payload means the source has no final reason, so its status text becomes the
            // payload and the code becomes 40025 (Internal error).
            if (payload == null) {
                payload = reasonIn.statusText();
                Log.logWithLevel("Attempt to take over status from running object (" + label + ": " + payload + ") for " + this, 5, "ShtdnComn");
                code = 40025;
            }

            // Success is passed through unwrapped so that the pairing of 40001 with success, which
            // setFinalStatus requires, survives. For example, a source that ended with 40001 and
            // SUCCESS hands over exactly those two.
            if (label != null && label.length() != 0 && payload != ResultCodes.SUCCESS) {
                payload = new ResultWrapper(reasonIn, label);
            }

            result = shutdownWithStatus(code, payload);
        }

        return result;
    }

    /**
     * A null reason still shuts the object down, as 40025 with the text "(null)", after logging.
     */
    public final boolean shutdownWithReason(CodedReason reason) {
        boolean result;
        if(reason == null) {
            Log.logWithLevel(this + " tries to shut down with a null reason!", 5, "ShtdnComn");
            result = shutdownWithStatus(40025, "(null)");
        } else {
            result = shutdownWithStatus(reason.getCode(), reason.getPayload());
        }

        return result;
    }

    /**
     * Callers must pass a code in the shutdown range and a non-null reason; each breach is
     * reported through Assert before the fields are written.
     */
    protected final void setFinalStatus(int code, Object reason) {
        if(!StatusCodes.isShutdownCode(code)) {
            Assert.assertThat(false, "prirono.syncexec2.shutdown.ShutdownCommon.java(ShutdownCommon.java:71)");
        }

        if(reason == null) {
            Assert.assertThat(false, "prirono.syncexec2.shutdown.ShutdownCommon.java(ShutdownCommon.java:72)");
        }

        // Only the Ok code may carry the success reason, and vice versa
        if((code == 40001) != (reason == ResultCodes.SUCCESS)) {
            Assert.assertThat(false, "Code = " + code + "; reason=" + reason + " [" + reason.getClass().getCanonicalName() + "] for " + this);
        }

        this.reason = reason;
        this.statusCode = code;
    }

    public final boolean shutdownWithCode(int code) {
        return shutdownWithStatus(code, statusObjectFor(code));
    }

    @Override
    public String statusText() {
        // While running, reason is null and the code's description is used; for example, 10000
        // gives "Running:Ok".
        return reason != null?reason.toString():StatusCodes.describeStatus(statusCode);
    }

    @Override
    public final int statusCode() {
        return statusCode;
    }
}
