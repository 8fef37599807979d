/*
 * SocksRoute that wraps another route and adds a numeric prefix to its XML form and its text form,
 * and raises its rank and depth.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.xml.XmlElement;

public final class PrefixedSource extends SocksRoute {

    public PrefixedSource(int i, AbstractRoute abstractRoute) {
        this(i, abstractRoute, null);
    }

    PrefixedSource(int i, AbstractRoute abstractRoute, ValueMap valueMap) {
        // The high 16 bits are always forced on, so only the low 16 bits of i survive: i = 5 gives
        // 0xffff0005.
        super(0xffff0000 | i, abstractRoute, valueMap);
    }


    @Override
    protected final XmlElement buildElement(ObjectHashMap attributes) {
        LinkedList linkedList = new LinkedList();
        attributes.put("prefix", Integer.toString(protocolVersion));
        // A compatible UdpEndpoint delegate writes its attributes into this prefixgram element;
        // any other delegate is nested whole as a child element.
        if (delegate instanceof UdpEndpoint && isCompatibleWith(delegate)) {
            ((UdpEndpoint) delegate).describeTo(attributes);
        } else {
            linkedList.add(delegate.buildConfig());
        }
        return new XmlElement("prefixgram", attributes, linkedList);
    }

    @Override
    public final Appender transform(Appender appender) {
        // Appends the prefix after the delegate's text; a version of 7 adds "[7]".
        return delegate.transform(appender).appendChar('[').appendInt(protocolVersion).appendChar(']');
    }


    @Override
    public final int rank() {
        return delegate.rank() + 9;
    }

    @Override
    public final int getDepth() {
        return delegate.getDepth() + 2;
    }


}
