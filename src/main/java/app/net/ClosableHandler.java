/*
 * Abstract Drainable connection operation, with a helper that counts a handler as dead when it is
 * null or drained.
 */
package app.net;

import app.operation.SyncTSComponent;

public abstract class ClosableHandler extends ConnectionOperation implements Drainable {
    protected ClosableHandler(SyncTSComponent sec) {
        super(sec);
    }

    public static boolean isDead(AcceptedChannelHandler handler) {
        return handler == null || handler instanceof Drainable && ((Drainable) handler).isDrained();
    }
}
