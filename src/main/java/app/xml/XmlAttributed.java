package app.xml;

import app.core.TextSource;

/** Implemented by XML nodes with attributes and children */
public interface XmlAttributed {
    /**
     * Returns the value of the specified attribute, or <code>defaultValue</code> if it is missing.
     */
    String getAttribute(String attr, String defaultValue);

    String getAttributeValue(String name);

    TextSource findNode(String name);

    boolean hasAttribute(String name);
}
