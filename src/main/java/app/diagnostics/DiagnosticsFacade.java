package app.diagnostics;

import app.core.Appender;
import app.net.JavaNioProvider;
import app.net.SocketFactory;
import app.net.StreamFactory;
import app.net.TcpSocketFactory;
import app.net.UdpConnectionFactory;
import app.net.UdpSocketFactory;
import app.xml.XmlNode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

/**
 * Facts about the running VM for logs and watchdog reports: its name and arguments, the clock the
 * platform uses and a dump of all threads.
 */
public final class DiagnosticsFacade {

    private DiagnosticsFacade() {
    }

    /**
     * Returns the name as given; callers pass charset names through it.
     */
    public static String identity(String name) {
        return name;
    }

    public static String vmName() {
        return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version");
    }

    /**
     * The VM arguments, or "(unknown)" where the VM does not report them.
     */
    public static String timeSource() {
        try {
            return String.valueOf(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
        } catch (Throwable notAvailable) {
            return "(unknown)";
        }
    }

    /**
     * Monotonic milliseconds, not tied to the wall clock.
     */
    public static long currentTime() {
        return System.nanoTime() / 1000000L;
    }

    public static String timeSourceName() {
        return "System.nanoTime";
    }

    /**
     * The stack of every live thread.
     */
    public static String threadDump() {
        StringBuilder sb = new StringBuilder();
        Iterator it = Thread.getAllStackTraces().keySet().iterator();
        while (it.hasNext()) {
            sb.append(threadInfo((Thread) it.next())).append('\n');
        }
        return sb.toString();
    }

    /**
     * The TCP factory over Java NIO sockets.
     */
    public static StreamFactory createMetricsSource() {
        return new TcpSocketFactory(new JavaNioProvider());
    }

    /**
     * The UDP factory over Java datagram sockets, with buffer sizes read from config.
     */
    public static SocketFactory createLogger(XmlNode config, int transport) {
        return new UdpSocketFactory(new UdpConnectionFactory(config, transport));
    }

    /**
     * Heap figures, logged when memory runs out.
     */
    public static String describeMetrics() {
        Runtime rt = Runtime.getRuntime();
        return "Memory: max " + rt.maxMemory() + ", total " + rt.totalMemory() + ", free " + rt.freeMemory()
            + ", threads " + Thread.activeCount();
    }

    /**
     * Appends the exception with its stack trace and causes.
     */
    public static void report(Appender buffer, Throwable ex) {
        StringWriter text = new StringWriter();
        ex.printStackTrace(new PrintWriter(text));
        buffer.appendStringOrNull(text.toString());
    }

    /**
     * Name, state and current stack of one thread.
     */
    public static String threadInfo(Thread thread) {
        if (thread == null) {
            return "no thread";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
        StackTraceElement[] frames = thread.getStackTrace();
        for (int i = 0; i < frames.length; i++) {
            sb.append("\tat ").append(frames[i]).append('\n');
        }
        return sb.toString();
    }
}
