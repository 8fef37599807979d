/*
 * Receives the port the client ends up using, whether it is configured or reported by the service.
 */
package com.prirono.android.client;

public interface PortListener {
    public void setPort(int port);
}
