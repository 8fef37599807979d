/*
 * Flushes an SSL stream channel whenever its inner transport can be written. Each time flushNetOut
 * returns true, it updates the owner's state and dispatches readiness. A closed channel with no
 * pending bytes then removes this handler, flushes the inner output and marks output closed;
 * otherwise net output is flushed again. An IOException closes the channel through the read-error
 * path.
 */
package app.net;

import java.io.IOException;

public final class FlushOnReady implements WriteHandler {
    final ConnectionStateUpdater owner;

    FlushOnReady(ConnectionStateUpdater updater) {
        this.owner = updater;
    }

    @Override
    public final void onWritable() {
        try {
            if (this.owner.owner.engine.flushNetOut(SslStreamChannel.getInner(this.owner.owner))) {
                this.owner.updateState();
                this.owner.dispatchReady();
                if (SslStreamChannel.isClosed(this.owner.owner) && this.owner.owner.engine.pendingOutBytes() == 0) {
                    SslStreamChannel.getInner(this.owner.owner).clearWriteHandler(this);
                    SslStreamChannel.getInner(this.owner.owner).flushOutput();
                    SslStreamChannel.markOutputClosed(this.owner.owner);
                } else {
                    this.owner.owner.engine.flushNetOut(SslStreamChannel.getInner(this.owner.owner));
                }
            }
        } catch (IOException e) {
            SslStreamChannel.closeOnReadError(this.owner.owner);
        }
    }
}
