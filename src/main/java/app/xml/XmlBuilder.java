package app.xml;

import app.collections.LinkedList;
import app.core.PathRef;
import app.core.StrBuilder;

/**
 * An Object used to construct XmlNodes
 */
public final class XmlBuilder {
    public XmlBuilder(XmlParser th) {
        kind = th;
        nodes = new LinkedList();
        textStart = null;
        textEnd = null;
        buffer = new StrBuilder();
    }

    private void flushText() {
        // Only text with a recorded start sets hasContent here.
        if(textStart!=null) {
            nodes.add(new XmlText(textStart, buffer.toString()));
            hasContent = true;
        } else if(textEnd!=null && hasContent) {
            // text without a recorded start is kept only after earlier content
            nodes.add(new XmlText(textEnd, buffer.toString()));
        }
        // Reset so that each text node gets only its own characters.
        buffer.reset();
        textStart = null;
        textEnd = null;
    }

    /**
     * @return the nodes of this builder
     */
    public final LinkedList getNodes() {
        flushText();
        return nodes;
    }

    /**
     * Begin a text node at the given location
     */
    public final StrBuilder beginText(PathRef source) {
        // The first location is kept, so later calls extend the same text node.
        if(textStart==null) {
            textStart = source;
        }
        return buffer;
    }

    /**
     * Add a character to a text node
     * @param inch the character
     */
    public final void appendChar(char inch) {
        buffer.pushChar(inch);
        // Records the parser position after each character as the text end.
        textEnd = kind.location;
    }

    /**
     * Add a tag node
     * @param child the tag to add
     */
    public final void addElement(XmlElement child) {
        // Pending text is flushed first to keep document order.
        flushText();
        nodes.add(child);
    }

    /**
     * Add the contents of another node builder to this one
     * @param other the builder to add
     */
    public final void appendFrom(XmlBuilder other) {
        flushText();
        // getNodes flushes the other builder's pending text before its nodes are copied.
        nodes.addAllFrom(other.getNodes());
    }

    final XmlParser kind;
    boolean hasContent;
    private final LinkedList nodes;
    private PathRef textStart, textEnd;
    private final StrBuilder buffer;
}
