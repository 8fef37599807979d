/*
 * Logs, under the "finalize" tag at level 15, the current checkStatus value for a named phase, or
 * a note that it is null; disableChecks switches off a static flag.
 */
package app.operation;

import app.net.Log;
import app.net.StatusCheck;

public abstract class StatusReporter
{
    private static boolean enabled = true;
    private StatusCheck checkStatus;

    public static void disableChecks()
    {
        enabled = false;
    }

    public final void reportStatus(String phase)
    {
        if (this.checkStatus == null)
        {
            Log.logWithLevel("checkstatus for " + phase + " is null", 15, "finalize");
        }
        else
        {
            Log.logWithSource(this.checkStatus, "Value of checkstatus for " + phase, 15, "finalize");
        }
    }

    @Override
    public final void finalize()
    {
    }
}
