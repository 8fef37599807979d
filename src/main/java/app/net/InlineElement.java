/*
 * Route whose content is an XML element parsed once from its own name, which must start with
 * INLINE.; find returns that fixed range, add only logs and remove does nothing.
 */
package app.net;

import app.core.BaseCodec;
import app.core.ChainedException;
import app.core.TextNode;
import app.xml.XmlElement;
import app.xml.XmlParser;

public final class InlineElement extends Route {
    private final ByteRange parsed;

    InlineElement(String s) {
        super(s);
        if (!s.startsWith("INLINE.")) {
            Assert.assertThat(false, "prirono.directory.client.InlineElement.java(InlineElement.java:18)");
        }
        // Drops the seven-character prefix and unescapes the rest before parsing.
        String s2 = BaseCodec.unescape(s.substring(7));
        XmlElement element;
        try {
            element = XmlParser.parse(new TextNode("Inline data"), s2);
        } catch (ChainedException e) {
            Log.logWithSource(e, "While parsing inline key: " + s, 12, "dirclient");
            // A parse failure is logged and leaves a range holding a null element rather than
            // throwing.
            element = null;
        }
        this.parsed = new ByteRange(element, Long.MAX_VALUE, Long.MAX_VALUE);
    }

    @Override
    final ByteRange find(DirectoryLookup lookup) {
        return this.parsed;
    }

    @Override
    final void add(ByteRange range) {
        Log.logWithLevel("Attempt to update inline element " + this.name, 138, "dirclient");
    }

    @Override
    final void remove(DirectoryLookup lookup) {
    }
}
