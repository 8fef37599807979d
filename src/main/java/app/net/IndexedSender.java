/*
 * Exchange built from a source exchange and an endpoint, keyed by the endpoint's port. It adds the
 * source as a checked child and registers itself as a runnable on the source. When it runs with no
 * source channel, it adopts the source as a named child. Otherwise it reads a 2-byte prefix from
 * the channel with a 5-second timeout and passes the result to a PrefixReader.
 */
package app.net;

import app.operation.ShutdownReason;

import app.operation.ManagedChild;
import app.operation.ReadOperation;

public final class IndexedSender extends Exchange implements Runnable {
    private final Exchange source;
    private final int index;

    IndexedSender ( Exchange source, PortEndpoint endpoint ) {
        super(source.context2, endpoint);
        this.source = source;
        this.index = endpoint.port;
        this.addCheckedChildNoRun((ManagedChild) source);
        source.addRunnable((Runnable) this);
    }

    static int getIndex(IndexedSender sender) {
        return sender.index;
    }

    static boolean checkIndex(IndexedSender sender, int i) {
        return sender.shutdownWithCode(i);
    }

    static boolean forwardWith(IndexedSender sender, ShutdownReason reason, String message) {
        return sender.takeOverWithLabel(reason, message);
    }


    @Override
    public final void run() {
        Channel channel = this.source.getChannel();
        if(channel == null) {
            this.addChildNamed ( this.source, "prefixbase");
        } else {
            ReadOperation reader = new ReadOperation(channel, 2);
            this.addCheckedChildNoRun(reader);
            reader.scheduleTimeout(5000);
            reader.start();
            reader.addRunnable(new PrefixReader(this, reader, channel));
        }
    }
}
