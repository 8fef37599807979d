package app.net;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlNode;

/**
 * Static front over a single NormalLog sink.
 */
public final class Log {

    private final static TraceSink sink = new NormalLog();

    public final static long nowMillis() {
        return sink.nowMillis();
    }

    /**
     * Only sets the sink delay to 12; the flush itself happens in flushLog.
     */
    public final static void enableBufferingDelay() {
        sink.setDelay(12);
    }

    public final static void flushLog() {
        sink.flush();
    }

    public static final void setSink(ClientBase logger) {
       sink.addListener(logger);
    }

    /**
     * Installs the writers that the context's &lt;log&gt; element enables: &lt;console&gt;,
     * &lt;file&gt; and &lt;server&gt; (upload), each unless its enabled attribute is false. Without a
     * &lt;log&gt; element nothing is installed and errors keep going to standard error.
     */
    public static final void setup(ServiceContext context) {
        try {
            XmlNode log = context.getConfig().optionalChild("log");
            if (log == null) {
                return;
            }
            Rated clock = context.getScheduler();
            Connection session = new Connection();
            XmlNode console = log.optionalChild("console");
            if (console != null && ConfigParser.getBoolOrDefault(console, "enabled", true)) {
                install(new ConsoleLogger(new ExceptionLogFormatter(), console), clock);
            }
            XmlNode file = log.optionalChild("file");
            if (file != null && ConfigParser.getBoolOrDefault(file, "enabled", true)) {
                install(new FileLogSink(session.getSessionId(), context.getId(), new ExceptionLogFormatter(), clock, null, file), clock);
            }
            XmlNode server = log.optionalChild("server");
            if (server != null && ConfigParser.getBoolOrDefault(server, "enabled", true) && context instanceof PrironoBase) {
                install(new LogServerSender((PrironoBase) context, session, clock, server), clock);
            }
        } catch (ChainedException e) {
            logWithSource(e, "Bad log configuration; no log writers installed", 5, "log");
        }
    }

    private static void install(LogWriter writer, Rated clock) {
        setSink(new LogWriterClient(writer, clock));
        writer.onInstalled();
    }

    public final static void logWithLevel(Object msg, int priority,
                                           String activityId) {
        sink.logEvent(msg, null, priority, activityId);
    }

    public final static void logWithLevelArg(Object msg, int priority,
                                              String logID, Object argument) {
        sink.logEventWithDetail(msg, null, priority, logID, argument);
    }

    /**
     * Logs at priority 15 and passes msg again as the argument.
     */
    public final static void logMessage(Object msg, String extraSrc) {
        logWithSourceArg(msg, null, 15, extraSrc, msg);
    }

    public final static void logWithSource(Object msg, String detail, int priority,
                                            String activityId) {
        sink.logEvent(msg, detail, priority, activityId);
    }

    public final static void logWithSourceArg(Object msg, String detail, int priority,
                                               String logID, Object argument) {
        sink.logEventWithDetail(msg, detail, priority, logID, argument);
    }

    public final static void logError(Object msg, String detail,
                                       String error2) {
        if (sink != null) {
            sink.logEvent(msg, detail, 5, error2);
        } else {
            System.err.println("ERROR during init: " + detail);
            System.err.println(msg);
        }
    }

    public final static void logInfo(String detail) {
        // 517 is 0x205: priority 5 with the same 0x200 bit that logFlagged adds.
        sink.logEvent(detail, null, 517, null);
    }

    public final static void logFlagged(String location, int flag,
                                         String activityId) {
        // The 0x200 bit is ORed in, e.g. flag 12 becomes 0x20C (524).
        sink.logEvent(location, null, flag | 0x200, activityId);
    }

    public final static void logFlaggedSource(String src, String detail, int flag,
                                               String activityId) {
        sink.logEvent(src, detail, flag | 0x200, activityId);
    }

    public final static String getTrace() {
        return sink.getLabel();
    }

    public final static void logDebug(Object msg, int priority, String extraSrc) {
        logWithSourceArg(msg, null, priority, extraSrc, msg);

    }
}
