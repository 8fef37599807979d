/*
 * Shutdown action that removes the target from the watchdog's watched collection while holding the
 * watchdog's monitor, so the removal is serialized with any code that locks the same monitor.
 */
package app.operation;

public final class LockedHandoff implements ShutdownAction
{
    final Watchdog owner;
    private final SyncTSComponent target;
    
    LockedHandoff(Watchdog watchdog, SyncTSComponent target)
    {
        this.owner = watchdog;
        this.target = target;
    }
    
    @Override
    public final void run()
    {
        synchronized (Watchdog.getMonitor(owner)) {
            Watchdog.getWatched(owner).remove(target); }
    }
}
