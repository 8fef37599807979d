/*
 * Routes an incoming channel by the 16-bit subport it sent first. Once the read operation is shut
 * down, the first short of its buffer is looked up in the binder's prefix map under the binder's
 * monitor. A ClosableHandler found there receives the channel through tryAccept, and any other
 * result rejects it. If the read is not shut down, the port counts as unread. Unread ports and
 * missing listeners are logged only when the stream manager's settings are enabled, and every
 * rejection ends with onBegin on the channel.
 */
package app.net;

import app.core.OctoBuffer;
import app.operation.ReadOperation;

public final class SubportDispatchTask implements Runnable {
    final PrefixBinder outer;
    private final ReadOperation conn;
    private final Channel peer;
    private final int subport;

    SubportDispatchTask(PrefixBinder binder, ReadOperation reader, Channel channel, int greetedSubport) {
        this.outer = binder;
        this.conn = reader;
        this.peer = channel;
        this.subport = greetedSubport;
    }

    public final void run() {
        if (!this.conn.isShutDown()) {
            if (PrefixBinder.getStreamManager(this.outer).settings.enabled) {
                Log.logWithLevel(peer.getRemoteEnd() + " --> " + PrefixBinder.getHost(this.outer) + ": couldn't read port number: " + this.conn.statusText(), 15, "socksys");
            }

            this.peer.onBegin();
        } else {
            OctoBuffer buffer = this.conn.getBufferField();
            short requested = buffer.peekShort(0);
            Object bound;
            synchronized (PrefixBinder.getMonitor(this.outer)) {
                bound = PrefixBinder.getPrefixes(this.outer).transform(new Short(requested));
            }

            if (bound instanceof ClosableHandler) {
                ClosableHandler handler = (ClosableHandler) bound;
                // A non-negative subport means one was already greeted, and the sent value must
                // match it once masked to unsigned; a sent -1 masks to 65535. On a match the
                // buffer is dropped, so tryAccept receives null instead of the prefix.
                if (this.subport >= 0) {
                    if ((65535 & requested) != this.subport) {
                        Log.logWithLevel("Aborting " + peer.getRemoteEnd() + " --> " + PrefixBinder.getHost(this.outer) + ": We autogreeted " + this.subport + " but they sent " + requested, 15, "socksys");
                        this.peer.onBegin();
                        return;
                    }

                    buffer = null;
                }

                this.peer.tryAccept(handler.context, buffer, handler);
            } else {
                if (PrefixBinder.getStreamManager(this.outer).settings.enabled) {
                    Log.logWithSource(bound, "Rejecting " + peer.getRemoteEnd() + " --> " + PrefixBinder.getHost(this.outer) + ": no listener bound on subport " + requested, 15, "socksys");
                }

                this.peer.onBegin();
            }

        }
    }
}
