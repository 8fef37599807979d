package app.xml;

import app.collections.HashMap2;
import app.collections.LinkedList;

/** Document-level parse results: XML declaration attributes, top-level nodes and DOCTYPE. */
public final class ParseResult {
    public final HashMap2 declarationAttributes = new HashMap2();
    public LinkedList root = new LinkedList();
    public String doctypeName = null;
    public ExternalId doctypeExternalId = null;
}
