/*
 * Holds a run of character data as an element named "<pcdata>" with no attributes or children.
 */
package app.xml;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.core.TextSource;

/**
 * An XmlElement that represents text
 */
public final class XmlText extends XmlElement {
    public XmlText(TextSource src, String text) {
        // A null source leaves the node without a position.
        super("<pcdata>", new ObjectHashMap(), new LinkedList(),
                src==null ? null : src.getSource());
        this.text = text;
    }

    @Override
    public final String getPcdata() {
        return text;
    }

    public String text;
}
