package app.net;

public final class ProtocolFactory implements SettingsProvider {

    ProtocolFactory() {
    }

    @Override
    public final ConnectionListener getConfig() {
        return new DefaultProvider();
    }
}
