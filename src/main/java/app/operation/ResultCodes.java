/*
 * Shared shutdown reasons for common result codes, plus a gateway-timeout reason built once in the
 * static initializer.
 */
package app.operation;

public final class ResultCodes
{
    public static final CodedReason SUCCESS = ShutdownReasons.forCode(40001);
    public static final CodedReason ABORTED = ShutdownReasons.forCode(40025);
    public static final CodedReason TIMEOUT = ShutdownReasons.forCode(40100);
    
    public static final CodedReason GATEWAY_TIMEOUT;
    
    static
    {
        // The 40105 reason gets a suggested status of 504 through withStatus if it is an Outcome.
        // It is kept as is if it already has a nonzero status, and is otherwise wrapped in a
        // SuggestedStatus with 504.
        CodedReason reason = ShutdownReasons.forCode(40105);
        if (reason instanceof Outcome) {
            reason = SuggestedStatus.withStatus(504, (Outcome) reason); }
        else
        {
            if (SuggestedStatus.statusOf(reason) != 0) {
                reason = reason instanceof CodedReason ? (CodedReason) reason : new CodedValue(
                        40099, reason); }
            else {
                reason = new SuggestedStatus(504, reason); }
        }
        GATEWAY_TIMEOUT = reason;
    }
    
    /**
     * Maps 40001 to SUCCESS and 40004 to the stop-called outcome; every other code returns null.
     */
    public static CodedReason resultFor(int status)
    {
        CodedReason reason;
        switch (status)
        {
            case 40001:
                reason = SUCCESS;
                break;
            case 40004:
                reason = Outcome.shutdownStopCalled;
                break;
            default :
                reason = null; }
        return reason;
    }
}
