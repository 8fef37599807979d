package app.diagnostics;

import java.util.Iterator;
import java.util.Map;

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
        Iterator it = Thread.getAllStackTraces().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Thread thread = (Thread) entry.getKey();
            sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
            StackTraceElement[] frames = (StackTraceElement[]) entry.getValue();
            for (int i = 0; i < frames.length; i++) {
                sb.append("\tat ").append(frames[i]).append('\n');
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
