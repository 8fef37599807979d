/*
 * start sets the done flag once, under syncLock, and only while the object has not shut down.
 */
package app.operation;

public abstract class OneTimeShutdown extends ThreadSafeShutdown implements StartableStatusTask {
    private boolean done;

    @Override
    public final void start() {
        synchronized(syncLock) {
            if(!done && !isShutDown()) {
                done = true;
            }

        }
    }
}
