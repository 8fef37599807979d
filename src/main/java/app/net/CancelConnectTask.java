package app.net;

import app.operation.ResultCodes;

/**
 * Runs on the connecting component after a connect that did not succeed has ended there: a
 * connect still running on the codec is aborted.
 */
public final class CancelConnectTask implements Runnable {
    final SocketAddressConnect owner;

    CancelConnectTask(SocketAddressConnect owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        StreamConnector opened = this.owner.opened;
        if (opened != null && !opened.isFinal()) {
            opened.abortWith(ResultCodes.ABORTED);
        }
    }
}
