package app.net;

/**
 * Supplies the listener that proxy examination reports its findings to.
 */
public interface SettingsProvider {
    ConnectionListener getConfig();
}
