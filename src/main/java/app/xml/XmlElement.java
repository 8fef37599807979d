package app.xml;

import app.net.Assert;
import app.core.ChainedException;
import app.core.ChainedPath;
import app.core.PathRef;
import app.core.TextSource;
import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.IndexedCollection;
import app.collections.LinkedList;
import app.collections.MutableSetIterable;
import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.collections.ValueIterator;
import app.collections.ValueMap;

/**
 * A single XML element composed of a name, a map of attributes, and zero or more children.
 */
public class XmlElement extends XmlNode implements XmlAttributed, TextSource {
    private MutableSetIterable children;
    private HashMapBase attributes;
    private String name;
    private PathRef location;

    /** Creates a new XmlElement with the specified name and no attributes or children. */
    public XmlElement(String elementName) {
        this(elementName, null, null, null);
    }

    /** Creates a new XmlElement with the specified attributes and no children. */
    public XmlElement(String elementName, HashMapBase attributes) {
        this(elementName, attributes, null, null);
    }

    /** Creates a new XmlElement with the specified attributes and children. */
    public XmlElement(String elementName, HashMapBase attributes, MutableSetIterable children) {
        this(elementName, attributes, children, null);
    }

    /** Creates a new XmlElement with the specified attributes and children and source info. */
    public XmlElement(String elementName, HashMapBase attrs, MutableSetIterable children, TextSource pos) {
        this.children = children != null ? children : new LinkedList();
        this.attributes = attrs != null ? attrs : new ObjectHashMap(4);
        name = elementName.intern();
        location = pos == null ? null : pos.getSource();
        if (elementName.startsWith("<") && getClass() == XmlElement.class) {
            Assert.assertThat(false, "An ordinary XML node cannot have the name " + elementName + ":\n" + pos);
        }
    }

    /** Creates a new XmlElement with the specified name, attributes, and source info. */
    public XmlElement(String elementName, HashMapBase attrs, PathRef pos) {
        this(elementName, attrs, null, pos);
    }

    /** Recursively copies <i>src</i> and its children, chaining <i>pos</i> with the source positions of the copied nodes. */
    private static XmlElement copyTree(XmlNode src, boolean deep, PathRef pos, boolean teePos) {
        if (src != null) {
            ObjectCollection kids = src.getChildren();
            MutableSetIterable childCopies = new RingDeque(kids.size());
            for (ElementIterator it = kids.iterator(); it.hasNext(); ) {
                childCopies.add(copyTree((XmlNode) it.next(), true, pos, teePos));
            }
            String srcText = src.getPcdata();
            PathRef srcPos = teePos ? src.getSource() : null;
            if (pos == null) {
                pos = srcPos;
            } else if (srcPos != null) {
                pos = new ChainedPath(pos, srcPos);
            }
            return srcText == null ? new XmlElement(src.getName(), new ObjectHashMap(src.getAttributes()), childCopies, pos) : new XmlText(pos, srcText);
        }
        return null;
    }

    public static XmlElement copyNode(XmlNode src) { return copyTree(src, true, null, true); }

    public final XmlElement setChildren(ObjectCollection addMe) { children.addAll(addMe);  return this;  }

    public final XmlElement setAttributes(ValueMap addMe) {
        attributes.putAll(addMe);
        return this;
    }

    /** Adds the child and returns this element. */
    public final XmlElement addChild(XmlNode child) {
        if (child == null) {
            Assert.assertThat(false, "exampleco.util.xml.XmlNode.java(XmlNode.java:281)");
        }
        children.add(child);
        return this;
    }

    /** Sets the name of this element and then returns it. */
    public final XmlElement describe(String newName) { name = newName.intern();  return this; }

    @Override
    public final String getName() { return name; }

    /** Returns an attribute value, or <code>defaultValue</code> if the named attribute is missing or not a string. */
    @Override
    public final String getAttribute(String name, String defaultValue) {
        Object val = attributes.transform(name);
        return val instanceof String ? (String) val : defaultValue;
    }

    public final HashMapBase getAttributeMap() { return attributes; }

    public final XmlElement setAttribute(String name, String value) {
        Assert.requireNonNull(name);  Assert.requireNonNull(value);
        attributes.put(name, value);
        return this;
    }

    public final MutableSetIterable getMutableChildren() { return children; }

    @Override
    public String getPcdata() { return null; }

    @Override
    public final boolean hasAttribute(String name) {
        return attributes.transform(name) != null;
    }

    @Override
    public final IndexedCollection getChildren() { return children; }

    public final String removeAttribute(String name) { return (String) attributes.remove(name); }

    @Override
    public final ElementIterator childIterator() {
        return children.mapIterator();
    }

    public final XmlElement findChild(String name) {
        return (XmlElement) super.findChild(name, (XmlNode) null);
    }

    @Override
    public final ValueMap getAttributes() { return attributes; }

    public final XmlElement requireChildElement(String name) throws ChainedException {
        return (XmlElement) super.requireChild(name);
    }

    @Override
    public final ValueIterator attributeEntries() { return attributes.entrySet(); }

    @Override
    public final PathRef getSource() { return location; }
}
