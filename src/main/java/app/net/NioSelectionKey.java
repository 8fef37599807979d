/*
 * Adapts an NIO SelectionKey to the handler's own event flags, where bit 1 is accept, 4 read, 8
 * write and 2 connect, translating both interest ops and ready ops. The key carries this handler
 * as its attachment and is cancelled on stop.
 */
package app.net;

import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

public final class NioSelectionKey extends AbstractHandler {
    private final SelectionKey key;

    public NioSelectionKey(ProxyChannel channel, BaseChannel base, SelectionKey key) {
        super(channel, base);
        this.key = key;
        key.attach(this);
    }

    public final void stop() {
        this.key.cancel();
    }

    public final void processCode(int flags) {
        // Maps the internal event flags to SelectionKey interest ops.
        try {
            int ops = 0;
            if ((flags & 1) != 0) {
                ops |= 16;
            }

            if ((flags & 4) != 0) {
                ops |= 1;
            }

            if ((flags & 8) != 0) {
                ops |= 4;
            }

            if ((flags & 2) != 0) {
                ops |= 8;
            }

            this.key.interestOps(ops);
        } catch (NullPointerException e) {
            Log.logWithLevel("Caught NullPointerException!!! " + e, 15, "NIOSelKey");
        } catch (CancelledKeyException e) {
        }

    }

    public final int getState() {
        try {
            int readyOps = this.key.readyOps();
            int state = (readyOps & 16) != 0 ? 1 : 0;
            if ((readyOps & 1) != 0) {
                state |= 4;
            }

            if ((readyOps & 4) != 0) {
                state |= 8;
            }

            if ((readyOps & 8) != 0) {
                state |= 2;
            }

            return state;
        } catch (CancelledKeyException e) {
            return 0;
        }
    }
}
