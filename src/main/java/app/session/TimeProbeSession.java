/*
 * Sends a probetime command for one play through its play session and turns the matching timeinfo
 * answer into a TimeInfo for a listener. setPid must be called before start, or start fails with a
 * local internal problem; PlaySession sets its play id right before starting the probe. The play
 * session's route offers messages to handleTimeInfo, which accepts only a timeinfo whose tid
 * equals this probe's, ends the operation, then passes the result on. Once shut down it declines
 * every message, so at most one answer is delivered per start.
 */
package app.session;

import app.net.Log;
import app.core.ConfigParser;
import app.xml.XmlElement;
import app.xml.XmlNode;
import app.operation.Operation;
import app.protocol.ProblemFactory;
import app.net.callbacks.ListenerSink;

/**
 * This class holds the code to send a probetime command, and parse the timeinfo response.
 *
 */
public final class TimeProbeSession extends Operation
{
    /**
     * When false, the probetime command also carries logsua="false" and logpm="false".
     */
    public boolean logEnabled;

    private String tid;
    private String pid;
    private ListenerSink listener;
    private PlaySession playSession;

    protected TimeProbeSession ()
    {
        super(null);
    }

    protected final void setPid(String pid)
    {
        this.pid = pid;
    }

    protected static TimeInfo parseTimeInfo(XmlElement timeinfo)
    {
        TimeInfo info;
        // A missing wallclock attribute gives -1.
        long time = ConfigParser.getLongOrDefault(timeinfo, "wallclock", -1L);

        XmlNode vodNode = timeinfo.findChild("VOD", (XmlNode)null);
        // A VOD child selects on-demand time info built from that child; otherwise live time info
        // is built from the whole message.
        if(vodNode == null) info = new LiveTimeInfo(time, timeinfo);
        else		info = new OnDemandTimeInfo(time, vodNode);
        return info;
    }

    public final boolean handleTimeInfo(XmlElement msg)
    {
        if(isShutDown()) return false;

        final boolean wasHandled;
        final String cmd = msg.getAttribute("cmd", "");
        if(cmd.equals("timeinfo") && msg.getAttribute("tid", "").equals(tid))
        {
            msg.setAttribute("hasBeenHandled", "true");
            wasHandled = true;
            TimeInfo ti = parseTimeInfo(msg);
            Log.logWithLevel("Got " + ti, 15, playSession.getLogTag() + "-ti");
            // The operation ends before the listener is called, so a repeat of the same timeinfo
            // during the callback is declined.
            shutdownWithCode(40001);
            listener.onTimeInfo(ti);
        } else
            wasHandled = false;

        return wasHandled;
    }

    @Override
    protected final void onOperationStart()
    {
        if(pid == null) {
            shutdownWithReason(ProblemFactory.localInternal("Pid of probetime must be set before calling start."));
            return;
        }

        final XmlElement eElem = new XmlElement("e");
        eElem.setAttribute("cmd", "probetime");
        eElem.setAttribute("pid", pid);
        eElem.setAttribute("tid", tid);
        if(!logEnabled) {
            eElem.setAttribute("logsua", "false");
            eElem.setAttribute("logpm", "false");
        }

        playSession.sendToPullSession(eElem);
    }
}
