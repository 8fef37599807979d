/*
 * Serializes an XmlNode tree to an Appender, recursing from write through writeNode for elements
 * and writeText for character data. The constructor's flag bits set the options. visited holds the
 * elements whose open tag has been written but whose close tag has not, so an element found inside
 * itself is written as a cycle marker instead of recursing forever. Long attribute lists can be
 * wrapped onto new lines, and runs of more than three same-named siblings can be cut short.
 */
package app.xml;

import app.collections.Comparisons;
import app.collections.ObjectSet;
import app.collections.TransformingArrayIterator;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.collections.ElementIterator;
import app.core.Appender;
import app.core.ArrayUtil;
import app.core.StringFormatUtils;
import app.core.StrBuilder;
import app.net.Log;
/**
 * Serializes an XmlNode to an Appender
 */
public final class XmlWriter {
    /** Named entities used when escaping characters. */
    public final ValueMap defaults = XmlEntities.namesByEntity;
    /**
     * Elements on the current write path: one is added before its children are written and removed
     * before its close tag.
     */
    private final ObjectSet visited = new ObjectSet();
    /**
     * Characters written on the current output line; writeText restarts the count after a line
     * feed in the text.
     */
    private int column = 0;
    public final Appender out;
    public boolean abbreviateClose;
    public boolean asciiOnly;
    public boolean wrapLines;
    public String newline;
    public boolean groupSiblings, expandEmpty, allowRawValues, sortAttributes, indentChildren;

    public XmlWriter(Appender out) {
        this(out, 0);
    }

    /**
     * @param out the place to write to
     */
    public XmlWriter(Appender out,int flags) {
        // Bits 1, 4, 8, 16, 32 and 64 turn options on, while bits 2, 128 and 256 turn them off, so
        // flags 0 wraps lines, sorts attributes and indents children. Example: 195 = 128+64+2+1
        // gives abbreviated close tags, raw values, no wrapping and unsorted attributes.
        this.out = out;
        abbreviateClose = (flags & 1) != 0;
        asciiOnly = (flags & 4) != 0;
        wrapLines = (flags & 2) == 0;
        if((flags & 8) != 0) {
            // LINE_SEPARATOR is interned, so writeText's reference test against "\n" holds when
            // the system separator is a line feed.
            newline = XmlEscape.LINE_SEPARATOR;
        } else {
            newline = "\n";
        }
        groupSiblings = (flags & 16) != 0;
        expandEmpty = (flags & 32) != 0;
        allowRawValues = (flags & 64) != 0;
        sortAttributes = (flags & 128) == 0;
        indentChildren = (flags & 256) == 0;
    }

    private void writeNode(int indent, XmlNode node) {
        String value = node.getPcdata();
        if(value != null) {
            writeText(value,true);
        } else {
            String name = node.getName();
            boolean openTag = true;
            // Compared by reference with an interned literal. A comment's body comes from its
            // "text" attribute, " " by default, and is written without escaping.
            if(name == "!--") {
                out.appendStringOrNull("<!--");
                column += 4;
                writeText(node.getAttribute("text", " "),false);
                out.appendStringOrNull("-->");
                column += 3;
                openTag = false;
            } else {
                column += name.length() + 1;
                out.appendChar('<').appendStringOrNull(name);
                // Optionally sort attributes by name
                ValueIterator iterator;
                if(sortAttributes) {
                    ValueMap map = node.getAttributes();
                    String[] keys = new String[map.size()];
                    map.copyInto(keys);
                    ArrayUtil.sortWith(Comparisons.caseInsensitiveComparator, keys);
                    iterator = new TransformingArrayIterator(keys, map);
                } else {
                    iterator = node.attributeEntries();
                }

                // Estimated line width used for wrapping. It starts at indent for the first
                // attribute, then grows by one for each separating space and by each attribute's
                // length.
                int spaceLength = -1;
                boolean noSpaceHack = false;
                while(iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value2 = (String) iterator.currentValue();

                    if(spaceLength != -1) {
                        ++spaceLength;
                    } else {
                        spaceLength = indent;
                    }

                    StrBuilder trial = new StrBuilder();
                    trial.appendStringOrNull(key).appendChar('=');
                    // A name-token value is written unquoted; noSpaceHack records whether the last
                    // attribute was raw, so that "/>" can be set apart from an unquoted value by a
                    // space.
                    if(allowRawValues && XmlParser.isNameToken(value2)) {
                        trial.appendStringOrNull(value2);
                        noSpaceHack = true;
                    } else {
                        XmlEscape.escapeAttribute(trial,value2, asciiOnly, defaults);
                        noSpaceHack = false;
                    }

                    if(wrapLines) {
                        spaceLength += trial.length();
                        // Example: at indent 2, a width of 78 plus a 10-character attribute gives
                        // 88, which is above both 80 and 6, so the attribute moves to a new line
                        // after 6 spaces and the width restarts at 16.
                        if(spaceLength>80 && spaceLength>indent+4) {
                            out.appendStringOrNull(newline).appendRepeated(' ', indent+4);
                            // One less than the spaces written, because the count below adds one
                            // for a separating space that was not written on this path.
                            column = indent+3;
                            spaceLength = indent+4+trial.length();
                        } else {
                            out.appendChar(' ');
                        }
                    } else {
                        out.appendChar(' ');
                    }
                    out.appendObject(trial);
                    column += trial.length()+1;
                }

                if(node.childCount()==0 && !expandEmpty) {
                    if(noSpaceHack) {
                        ++column;
                        out.appendChar(' ');
                    }
                    out.appendStringOrNull("/>");
                    column += 2;
                    openTag = false;
                } else {
                    // If the node is already in visited, it is an open ancestor, and writing its
                    // children again would never end.
                    if(visited.add(node)) {
                        out.appendChar('>');
                        ++column;
                    } else {
                        Log.logWithLevel("Recursive XML detected!", 5, "XMLfmt");
                        out.appendStringOrNull("/CYCLE/>");
                        column += 8;
                        openTag = false;
                    }
                }
            }

            if(openTag) {
                String prev = null;
                ElementIterator children = node.childIterator();
                int prevCount = 0;
                boolean prevText = false;
                while(children.hasNext()) {
                    XmlNode childNode = (XmlNode)children.next();
                    // Only consecutive same-named children are counted. Example: five <item>
                    // children in a row write three, then "...2 more nodes with name 'item'..."
                    // before the next differently named child or at the end.
                    if(groupSiblings) {
                        if(childNode.getName().equals(prev)) {
                            if(++prevCount>3) {
                                continue;
                            }
                        } else {
                            if(prevCount>3) {
                                writeOmitted(indent+2,prev,prevCount-3);
                            }
                            prev = childNode.getName();
                            prevCount = 1;
                        }
                    }

                    boolean isText = childNode.getPcdata() != null;
                    // A line break is added only before an element that does not follow text, so
                    // text stays next to the markup around it.
                    if(!prevText && wrapLines && !isText) {
                        out.appendStringOrNull(newline);
                        if(indentChildren) {
                            out.appendRepeated(' ', indent + 2);
                        }
                    }
                    writeNode(indent+2,childNode);
                    prevText = isText;
                }
                if(groupSiblings && prevCount>3) {
                    writeOmitted(indent+2,prev,prevCount-3);
                }

                // The close tag gets its own line at the parent's indent unless the last child was
                // text; an element with no children that is written out in full still gets the
                // break.
                if(wrapLines && !prevText) {
                    out.appendStringOrNull(newline);
                    if(indentChildren) {
                        out.appendRepeated(' ', indent);
                    }
                }

                // Removed here so that the same node can be written in full again elsewhere, for
                // example as a later sibling.
                visited.remove(node);
                if(abbreviateClose) {
                    out.appendStringOrNull("</>");
                    column += 3;
                } else {
                    out.appendStringOrNull("</").appendStringOrNull(node.getName()).appendStringOrNull(">");
                    column += node.getName().length() + 3;
                }
            }
        }
    }

    private void writeOmitted(int indent, String omittedName, int omittedCount) {
        // The summary starts its own line at the child indent; column is not updated for it.
        out.appendStringOrNull(newline).appendRepeated(' ', indent).appendStringOrNull("...");
        out.appendInt(omittedCount).appendStringOrNull(" more nodes with name '");
        out.appendStringOrNull(omittedName).appendStringOrNull("'...");
    }

    private void writeText(String text, boolean entities) {
        int lastCrlf = text.lastIndexOf('\n');
        // With a line separator other than "\n", the text is split on line feeds and each line is
        // joined by the separator instead.
        if(newline!="\n" && lastCrlf>=0) {
            String[] lines = StringFormatUtils.split(text, '\n', true);
            boolean firstLine = true;
            for(String line:lines) {
                if(!firstLine) {
                    out.appendStringOrNull(newline);
                }
                if(entities) {
                    // Besides '&', the characters '<', '>' and carriage return become references,
                    // named when defaults has an entry and numeric otherwise.
                    XmlEscape.escapeText(out, line, "&<>\r", asciiOnly, defaults);
                } else {
                    out.appendStringOrNull(line);
                }
                firstLine = false;
            }

        } else {
            if(entities) {
                XmlEscape.escapeText(out, text, "&<>\r", asciiOnly, defaults);
            } else {
                out.appendStringOrNull(text);
            }
        }
        if(lastCrlf>=0) {
            // Example: "ab\ncd" leaves column at 2, the length after the last line feed.
            column = text.length()-(lastCrlf+1);
        } else {
            column += text.length();
        }
    }

    /**
     * Starts at indent 0 with visited empty, because each element removes itself before its close
     * tag.
     */
    public final void write(XmlNode node) {
        writeNode(0,node);
    }
}
