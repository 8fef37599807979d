package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.xml.XmlElement;

/**
 * Route that carries datagrams of a delegate without a version prefix (the "gridgram" element);
 * the non-negative protocolVersion is the threshold of the element.
 */
public final class GridgramPacket extends SocksRoute {

    public GridgramPacket(int threshold, AbstractRoute abstractRoute) {
        this(threshold, abstractRoute, null);
    }

    GridgramPacket(int threshold, AbstractRoute abstractRoute, ValueMap valueMap) {
        super(threshold, abstractRoute, valueMap);
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap attributes) {
        LinkedList linkedList = new LinkedList();
        attributes.put("threshold", Integer.toString(protocolVersion));
        // The delegate becomes the nested child, as XmlAddressBuilder reads it back.
        linkedList.add(delegate.buildConfig());
        return new XmlElement("gridgram", attributes, linkedList);
    }

    @Override
    public final Appender transform(Appender appender) {
        // Prints the delegate followed by the threshold in angle brackets, e.g. "...<65533>".
        return delegate.transform(appender).appendChar('<').appendInt(protocolVersion).appendChar('>');
    }

    @Override
    public final int rank() {
        // Ranked like PrefixedSource, 9 above the delegate.
        return delegate.rank() + 9;
    }

    @Override
    public final int getDepth() {
        // No prefix is written, so the delegate's header is all there is.
        return delegate.getDepth();
    }
}
