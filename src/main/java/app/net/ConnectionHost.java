package app.net;

import app.operation.SyncTSComponent;

/**
 * Something that receives datagrams: the component it runs in and the listener datagrams go to.
 */
public interface ConnectionHost {

    SyncTSComponent getConnector();

    CallbackTarget getChannel();

    AbstractConnectionMethod getAddress();
}
