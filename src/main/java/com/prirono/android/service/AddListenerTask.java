/*
 * Handler task that adds one MessageCallback to a NetworkMonitor's listener set.
 * NetworkMonitor.setCallback posts it, so the set is changed on the handler's thread.
 */
package com.prirono.android.service;

import app.platform.session.octo.MessageCallback;

final class AddListenerTask implements Runnable {

    final NetworkMonitor monitor;

    final MessageCallback listener;

    AddListenerTask(NetworkMonitor networkMonitor, MessageCallback messageCallback)
    {
        monitor = networkMonitor;
        listener = messageCallback;
    }

    @Override
    public final void run()
    {
        monitor.listeners.add(listener);
    }
}
