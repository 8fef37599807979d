/*
 * Presents an XmlElement through a wrapper whose child list is built once, on first request, with
 * each XmlElement child wrapped in turn; nodes of other types are returned as they are. Names,
 * attributes, text, the end hook and the source position are all read from the wrapped node.
 * Wrapping is applied one level at a time, as getChildren is reached.
 */
package app.xml;

import app.collections.ElementIterator;
import app.collections.IndexedCollection;
import app.collections.RingDeque;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.core.PathRef;

/**
 * An XmlNode that wraps an element and lazily wraps its children as well.
 */
public final class XmlNodeWrapper extends XmlNode {
    private XmlNode wrapped;
    private RingDeque wrappedChildren;
    private XmlNodeWrapper(XmlNode wrapped) {
        this.wrapped = wrapped;
    }
    /**
     * XmlText extends XmlElement, so text nodes are wrapped too; their getPcdata still returns the
     * original text through delegation.
     */
    static XmlNode wrap(XmlNode node) {
        XmlNode ret = node instanceof XmlElement ? new XmlNodeWrapper(node) : node;
        return ret;
    }
    @Override
    public final String getName() {
        return wrapped.getName();
    }

    @Override
    public final String getAttribute(String name,String dflt) {
        return wrapped.getAttribute(name,dflt);
    }

    @Override
    public final void onEnd(boolean isTag) {
        wrapped.onEnd(isTag);
    }

    @Override
    public final String getPcdata() {
        return wrapped.getPcdata();
    }

    @Override
    public final boolean hasAttribute(String name) {
        return wrapped.hasAttribute(name);
    }

    @Override
    public final IndexedCollection getChildren() {
        // The wrapped list is built on the first call and cached, so children added to the wrapped
        // node afterwards do not appear here.
        if(wrappedChildren==null) {
            IndexedCollection old = wrapped.getChildren();
            // Sized to the original child count, since exactly one entry is added for each child.
            RingDeque children = new RingDeque(old.size());
            ElementIterator oldChildren = old.iterator();
            while(oldChildren.hasNext()) {
                XmlNode node = (XmlNode)oldChildren.next();
                // Each child is wrapped in turn, so its own children are wrapped lazily when it is
                // asked for them.
                children.add(wrap(node));
            }
            wrappedChildren = children;
        }
        return wrappedChildren;
    }

    @Override
    public final ValueMap getAttributes() {
        return wrapped.getAttributes();
    }

    @Override
    public final ValueIterator attributeEntries() {
        return wrapped.attributeEntries();
    }

    @Override
    public final PathRef getSource() {
        return wrapped.getSource();
    }
}
