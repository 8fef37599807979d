/*
 * A transport that wraps an inner transport with a FieldBinder shaper. Listening builds a
 * ListenerSocket around the stream the inner transport opens. Connecting builds an outer Exchange
 * that owns the inner one and receives its response through a ResponseForwarder. Description,
 * equality, hash, rank and text each combine the inner transport with the shaper.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.operation.ManagedChild;
import app.xml.XmlElement;

public final class ShapedAddress extends Transport {
    public final Transport inner;
    public final FieldBinder shaper;

    /**
     * Used by withFilter to carry rewritten attributes; the public constructor passes null
     * instead.
     */
    private ShapedAddress(Transport inner, FieldBinder shaper, ValueMap attributes) {
        super(attributes);
        this.inner = inner;
        this.shaper = shaper;
    }

    public ShapedAddress(FieldBinder shaper, Transport inner) {
        super(null);
        this.inner = inner;
        this.shaper = shaper;
    }

    @Override
    public final BodyHolder createStream(SocketSystem context) {
        if(context.system.settings.enabled) {
            Log.logWithLevel("Listen: " + this, 15, "socksys");
        }

        ListenerSocket socket = new ListenerSocket(context, this);
        ResponseAdapter adapter = new ResponseAdapter(this, socket);
        socket.addChild(this.inner.open(context, adapter));
        return socket;
    }

    @Override
    public final Exchange connect(SocketSystem context, ProxyConnectInfo info, OctoBuffer buffer) {
        if(context.system.settings.enabled) {
            Log.logWithLevel("Connect: " + this, 15, "socksys");
        }

        Exchange result = new Exchange(context, this);
        Exchange child = this.inner.connect(context, info, buffer);
        // The inner exchange is added as a child without being run, and the forwarder attached
        // next links its response to the outer exchange.
        result.addCheckedChildNoRun((ManagedChild) child);
        child.addRunnable(new ResponseForwarder(this, child, result));
        return result;
    }

    @Override
    public final Transport withFilter(Rewriter rewriter) {
        Transport inner = rewriter.rewriteFlow(this.inner);
        ValueMap map = rewriter.rewriteTerm(this);
        // Returns this when neither the inner transport nor the attribute map changed by identity,
        // so unchanged trees are not copied.
        return inner == this.inner && map == this.attributes?this:new ShapedAddress(inner, this.shaper, map);
    }

    @Override
    public final int rank() {
        // Each shaping layer adds 5, so two nested layers over a rank-1 transport rank 11.
        return this.inner.rank() + 5;
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap metadata) {
        LinkedList children = new LinkedList();
        // The shaper writes its fields into metadata, and the inner transport's description is the
        // element's only child.
        this.shaper.bind(metadata);
        children.add(this.inner.describe());
        return new XmlElement("shaped", metadata, children);
    }

    @Override
    protected final boolean isSameKind(Object obj) {
        boolean result = false;
        if(obj instanceof ShapedAddress) {
            ShapedAddress shaped = (ShapedAddress)obj;
            if(this.shaper.equals(shaped.shaper) && this.inner.equals(shaped.inner)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Sums the same two parts that isSameKind compares, so a matching shaper and inner give
        // equal hashes.
        return this.inner.hashCode() + this.shaper.hashCode();
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return this.inner;
    }

    @Override
    public final Appender transform(Appender result) {
        // Renders the inner transport followed by "(shaped ", the shaper and a closing
        // parenthesis.
        return this.inner.transform(result).appendStringOrNull("(shaped ").appendObject(this.shaper).appendChar(')');
    }
}
