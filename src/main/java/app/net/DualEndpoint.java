package app.net;

import app.operation.SyncTSComponent;

public interface DualEndpoint extends ConnectionListener2, ConnectionHost2 {
    /**
     * IntercomAddress treats false as a failed connect.
     */
    boolean connect(SyncTSComponent scheduler, ResultListener listener);

    @Override
    Object lookup(int key, Object fallback);

    @Override
    Codec getPrimary();

    Codec getSecondary();
}
