package app.xml;

import app.collections.Comparisons;
import app.collections.ElementIterator;
import app.collections.Hasher;
import app.collections.IndexedCollection;
import app.collections.MutableSetIterable;
import app.collections.ObjectCollection;
import app.collections.RingDeque;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.ArrayUtil;
import app.core.ChainedException;
import app.core.OctoBuffer;
import app.core.PathRef;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.core.TextSource;
import app.core.Transformer;
import app.core.Utf8TextAppender;
import lombok.SneakyThrows;

/**
 * Base class for XML elements and text nodes.
 */
public abstract class XmlNode implements XmlAttributed, Transformer, TextSource {
    /**
     * An ordering that compares nodes structurally
     */
    public static final Hasher NODE_ORDER = new XmlNodeComparator();

    /**
     * @return a description of this node and its position in the input
     */
    @Override
    public final String getText() {
        return describe((String)null);
    }

    /**
     * The interned name of this node.
     */
    public abstract String getName();

    /**
     * mode is an attribute name to append to the description, or null for the node alone.
     */
    private String describe(String mode) {
        PathRef atUri = getSource();

        StrBuilder buffer = new StrBuilder();

        String text = getPcdata();
        if(text!=null) {
            buffer.appendStringOrNull(StringFormatUtils.quoteString(text));
        } else {
            // attributes are listed only when there is no usable position
            boolean listAttributes = atUri == null || atUri==XmlParser.unspecifiedStream;

            buffer.appendChar('<').appendStringOrNull(getName());
            if(listAttributes) {
                ValueMap attrs = getAttributes();

                String[] keys = new String[attrs.size()];
                attrs.copyInto(keys);
                ArrayUtil.sortWith(Comparisons.caseInsensitiveComparator,keys);
                for(int i=0;i<keys.length;++i) {
                    buffer.appendChar(' ');
                    buffer.appendStringOrNull(keys[i]);
                    buffer.appendChar('=');
                    XmlEscape.escapeAttribute(buffer, (String) attrs.transform(keys[i]), false, null);
                }
            }

            // Marks an element with no children as empty, as in <a/>.
            if(getChildren().isEmpty()) {
                buffer.appendChar('/');
            }
            buffer.appendChar('>');
        }

        if(mode!=null) {
            buffer.appendStringOrNull(" attribute '");
            buffer.appendStringOrNull(mode);
            buffer.pushChar('\'');
        }

        // Location is added only when a source is known.
        if(atUri!=null) {
            buffer.appendStringOrNull(" at ").appendObject(atUri);
        }
        return buffer.toString();
    }

    /**
     * Describe a node, or one of its attributes, for messages
     * @param node the node to describe
     * @param name the name of the attribute to show, or null to show the node itself
     * @return the description
     */
    static String attributeOf(XmlNode node, String name) {
        return node.describe(name);
    }

    /**
     * @return an XML representation of this element and its children without added line breaks
     * @param indentSpaces not used
     */
    public final String toIndentedString(int indentSpaces) {
        StrBuilder writer = new StrBuilder();
        XmlWriter w = new XmlWriter(writer,2);
        w.write(this);
        writer.trim();
        return writer.toString();
    }

    /**
     * Serialize this element
     * @param out where to append the new text
     * @return out
     */
    private Appender dumpTo(Appender out) {
        // 195 = 1+2+64+128: "</>" end tags, no wrapping, unquoted name-token values and attributes
        // in stored order.
        XmlWriter w = new XmlWriter(out,195);
        w.write(this);
        return out;
    }

    /**
     * Serialize this element to a buffer
     */
    public final void writeTo(OctoBuffer buffer) {
        dumpTo(new Utf8TextAppender(buffer));
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onEnd(boolean empty) {}

    /**
     * Get the value of an attribute with the specified name or throw an exception.
     * This method never returns null.
     * @param name the attribute name to get
     */
    @Override
    @SneakyThrows
    public final String getAttributeValue(String name) {
        // A null default makes null mean that the attribute is absent.
        String value = getAttribute(name,(String)null);
        if(value==null) {
            throw new ChainedException(this,"A '"+name+"' attribute is required here");
        }
        return value;
    }

    @Override
    public final TextSource findNode(String name) {
        // A null name gives the node itself; any other name gives a view of that attribute.
        return name!=null ? new XmlAttributeView(this,name) : this;
    }

    @Override
    public final Appender transform(Appender out) {
        // Flags 0: wrapped, indented, attributes sorted.
        new XmlWriter(out).write(this);
        return out;
    }

    /**
     * Find a child node with the specified name
     * @param name the name of the child to find, or null to immediately return null
     * @param fallback not used
     * @return the first child with the specified name, or null
     */
    public final XmlNode findChild(String name, XmlNode fallback) {
        if(name!=null) {
            // Interned so that children, whose names are interned, can be matched by reference.
            name = name.intern();
            ElementIterator nodes = getChildren().iterator();
            while(nodes.hasNext()) {
                XmlNode node = (XmlNode)nodes.next();
                if(node.getName()==name) {
                    return node;
                }
            }
        }
        return null;
    }

    public abstract IndexedCollection getChildren();

    /**
     * Get an iterator over the children of this node
     */
    public ElementIterator childIterator() {
        return getChildren().iterator();
    }

    public abstract ValueMap getAttributes();

    /**
     * Get an iterator over the attributes of this node
     */
    public ValueIterator attributeEntries() {
        return getAttributes().entries();
    }

    /**
     * @return the contents of a #PCDATA node, or null if this is an element node
     */
    public abstract String getPcdata();

    /**
     * @param name a name to ensure this node has
     * @throws ChainedException if this node has a different name
     */
    public final void expectName(String name) throws ChainedException {
        // The reference check is tried before equals; a null name throws NullPointerException
        // unless getName is also null. onEnd runs only when the name matches.
        if(name!=getName() && !name.equals(getName())) {
            throw new ChainedException(this,"This should be a <"+name+"> node");
        }
        onEnd(false);
    }

    /**
     * Gets all direct children of this element with the specified name
     * @param name the name of the children to get, or null for all children
     * @return every child of this element with the specified name
     */
    public final MutableSetIterable childrenNamed(String name) {
        RingDeque q;
        if(name!=null) {
            name = name.intern();
            ElementIterator nodes = getChildren().iterator();
            q = new RingDeque(4);
            while(nodes.hasNext()) {
                XmlNode node = (XmlNode)nodes.next();
                if(node.getName()==name) {
                    q.add(node);
                }
            }
            return q;
        }
        // A null name yields a copy of all children, text included.
        q = new RingDeque(getChildren());
        return q;
    }

    /**
     * Wraps this node if it is an element, so that its children are wrapped as well
     */
    public final XmlNode getParent() {
        // XmlText extends XmlElement, so text nodes get wrapped too. A node that is already a
        // wrapper is returned unchanged.
        return XmlNodeWrapper.wrap(this);
    }

    /**
     * Returns the number of child nodes of this node (text and element nodes)
     */
    public final int childCount() {
        return getChildren().size();
    }

    /**
     * Check if this element has a child with the specified name
     */
    public final boolean hasChildNamed(String name) {
        name = name!=null ? name.intern() : null;
        ElementIterator all = getChildren().iterator();
        while(all.hasNext()) {
            XmlNode node = (XmlNode)all.next();
            // Compared by reference; name is interned above to match the interned child names.
            if(node.getName()==name) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the only child of this node
     * @throws ChainedException if this does not have exactly one child
     */
    public final XmlNode onlyChild() throws ChainedException {
        // Text nodes count as children here.
        if(getChildren().size()!=1) {
            throw new ChainedException(this,"This element should have exactly one child");
        }
        return (XmlNode)getChildren().first();
    }

    /**
     * Returns a child with the specified tag name or throws an exception if no such child exists.
     * Only the first child with the specified name is returned.
     * @param name the tag name to match
     * @throws ChainedException if the specified child does not exist
     */
    public final XmlNode requireChild(String name) throws ChainedException {
        XmlNode child = findChild(name,null);
        if(child==null) {
            throw new ChainedException(this,"This element should have a child with name "+name);
        }
        return child;
    }

    /**
     * Returns a child with the specified tag name or throws an exception if no such child exists
     * @param name the tag name to match
     * @throws ChainedException if there is no child with this name or if
     *                       there are multiple children with this name
     */
    public final XmlNode getOnlyChild(String name) throws ChainedException {
        // A null name means all children, so this then requires exactly one child of any kind.
        ObjectCollection nodes = childrenNamed(name);
        if(nodes.size()!=1) {
            throw new ChainedException(this,"This element should have exactly one child with name "+name+"; not "+nodes.size());
        }
        return (XmlNode) nodes.first();
    }

    /**
     * Returns the child with the specified tag name, or null if there is none.
     * @param name the tag name to match
     * @throws ChainedException if there are multiple children with this name
     */
    public final XmlNode optionalChild(String name) throws ChainedException {
        ObjectCollection nodes = childrenNamed(name);
        if(nodes.size()==0) {
            return null;
        }

        if(nodes.size()>1) {
            throw new ChainedException(this,"This element should have at most one child with name "+name);
        }
        return (XmlNode) nodes.first();
    }

    public final String toXml() {
        return dumpTo(new StrBuilder()).toString();
    }

    @Override
    public final String toString() {
        StrBuilder buffer = new StrBuilder();
        transform(buffer);
        buffer.trim();
        return buffer.toString();
    }
}
