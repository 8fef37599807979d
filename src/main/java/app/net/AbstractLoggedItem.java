/*
 * Base for items that report a delay and keep no log of their own: isConnected and isEnabled
 * always return true, currentMillis returns getDelay(), and logState writes one line saying the
 * item keeps no logging information.
 */
package app.net;

import app.core.Appender;
import app.core.UtcDate;
import app.operation.ShutdownAction;

abstract public class AbstractLoggedItem implements Rated, Startable {

    public static String formatTimestamp(long stamp) {
        return new UtcDate(stamp).format("yyyyMMdd'T'HHmmss.SSS");
    }

    public static final SourceProvider NO_LOG = new ConfigProvider();

    public void runAction(ShutdownAction runnable) {
        runnable.run();
    }

    @Override
    abstract public long getDelay();

    @Override
    public boolean isConnected() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    final public long currentMillis() {
        return getDelay();
    }

    public void logState(Appender k1) {
        k1.appendStringOrNull("\n" + this + " does not keep logging information");
    }

}
