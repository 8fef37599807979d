package app.session;

import app.net.Log;
public final class RelaunchTask implements Runnable {
    final ConnectionManager owner;

    RelaunchTask(ConnectionManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Clears connecting first, because setupPrirono() refuses to launch while it is set.
        ConnectionManager.refreshProgress(owner);
        Log.logWithLevel("Re-launching after wait.",15, "osys");
        ConnectionManager.clearConnecting(owner);
        ConnectionManager.startSetup(owner);
    }
}
