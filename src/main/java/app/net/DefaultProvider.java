/*
 * Exposes one shared ProtocolFactory as the default SettingsProvider instance.
 */
package app.net;

import app.operation.OneTimeShutdown;

public final class DefaultProvider extends OneTimeShutdown implements ConnectionListener {
    public static final SettingsProvider defaultInstance = new ProtocolFactory();
}
