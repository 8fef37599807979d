/*
 * Handler task posted by NetworkMonitor.stop. It unregisters the receiver through the stored
 * context and clears the broadcast fields, acting only while registered is true.
 */
package com.prirono.android.service;

final class UnregisterTask implements Runnable {

    final NetworkMonitor monitor;

    UnregisterTask(NetworkMonitor networkMonitor)
    {
        monitor = networkMonitor;
    }

    @Override
    public final void run()
    {
        if (monitor.registered)
        {
            monitor.context.unregisterReceiver(monitor.receiver);
            monitor.context = null;
            monitor.activeNetwork = null;
            monitor.otherNetwork = null;
            monitor.failover = false;
            monitor.reason = null;
            // Clearing registered lets start register again and makes ConnectivityReceiver ignore
            // late broadcasts.
            monitor.registered = false;
        }
    }
}
