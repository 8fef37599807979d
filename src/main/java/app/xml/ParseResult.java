package app.xml;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;

/** Document-level parse results: XML declaration attributes, top-level nodes and DOCTYPE. */
public final class ParseResult {
    public final ObjectHashMap declarationAttributes = new ObjectHashMap();
    public LinkedList root = new LinkedList();
    public String doctypeName = null;
    public ExternalId doctypeExternalId = null;
}
