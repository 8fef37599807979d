/*
 * Receives system connectivity broadcasts for a NetworkMonitor. It copies the broadcast's extras
 * into the monitor's fields, then pushes a fresh NetworkStatus to each registered listener.
 */
package com.prirono.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.platform.session.octo.MessageCallback;

final class ConnectivityReceiver extends BroadcastReceiver {

    final NetworkMonitor monitor;

    ConnectivityReceiver(NetworkMonitor networkMonitor)
    {
        monitor = networkMonitor;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent)
    {
        // Ignores other actions, and any broadcast that arrives after UnregisterTask has cleared
        // registered.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && monitor.registered)
        {
            // The no-connectivity extra alone picks the coarse state; a missing extra counts as
            // connected.
            if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
            {
                monitor.state = NetworkState.NOT_CONNECTED;
            }
            else
            {
                monitor.state = NetworkState.CONNECTED;
            }

            // The broadcast's network info replaces activeNetwork and drives the getStatus() calls
            // below.
            monitor.activeNetwork = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The other network, reason and failover values are stored, but getStatus does not
            // read them.
            monitor.otherNetwork = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            monitor.reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            monitor.failover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

            // Each listener gets its own NetworkStatus from a separate getStatus() call.
            for (Object listener : monitor.listeners)
            {
                ((MessageCallback) listener).onStatus(monitor.getStatus());
            }
        }
    }
}
