/*
 * Base for stream channels that turns the channel made by createChannel into a ready socket. The
 * create factory always builds an HttpUrlStream. extractSocket never returns null: a missing or
 * shut-down resolver yields a NullChannel carrying a result code or reason.
 */
package app.net;

import app.operation.ResultCodes;
import app.operation.ShutdownReasons;
import app.operation.SyncTSComponent;
import app.core.OctoBuffer;

public abstract class ChannelBase extends StreamBase {
    protected ChannelBase(SyncTSComponent component, HttpAddress address) {
        super(component, address);
    }

    public static ChannelBase create(SocketSystem system, HttpAddress address, ProxyConnectInfo proxyInfo, HttpRequestHeader request) {
        return new HttpUrlStream(system, address, proxyInfo, request);
    }

    public abstract ElementResolver createChannel();

    public final Channel extractSocket() {
        ElementResolver resolver = createChannel();
        Channel channel;
        if (resolver != null) {
            if (resolver.isShutDown()) {
                // A resolver that has already shut down passes its shutdown reason on to the
                // returned NullChannel.
                channel = new NullChannel(this.context, ShutdownReasons.reasonOf(resolver));
            } else {
                OctoBuffer buffer = new OctoBuffer();
                channel = resolver.extractSocket(buffer);
                // Bytes the resolver left in the buffer are kept by wrapping the channel in a
                // BufferedSocket, or reusing it if it already is one, and appending them to it.
                if (!buffer.isEmpty()) {
                    if (!(channel instanceof BufferedSocket)) {
                        channel = new BufferedSocket(channel);
                    }
                    ((BufferedSocket) channel).append(buffer);
                }
            }
        } else {
            Log.logWithLevel(this + " could not extract socket, after " + getOutput(), 5, "socksys");
            channel = new NullChannel(this.context, ResultCodes.ABORTED);
        }
        return channel;
    }
}
