package app.xml;

import app.core.PathRef;
import app.core.TextSource;

/**
 * A TextSource that presents a view of a single attribute of an XmlNode
 */
public final class XmlAttributeView implements TextSource {
    XmlAttributeView(XmlNode node, String name) {
        this.node = node;
        this.attributeName = name;
    }

    @Override
    public final PathRef getSource() {
        return node.getSource();
    }

    @Override
    public final String getText() {
        // Describes the owning node followed by the attribute, as in "<a/> attribute 'x'" plus its
        // location when known.
        return XmlNode.attributeOf(node,attributeName);
    }

    final XmlNode node;
    private final String attributeName;
}
