package app.xml;

import app.collections.ObjectCollection;
import app.collections.LinkedList;
import app.collections.ElementIterator;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.StringFormatUtils;

/**
 * A set of helper methods that deal with escaping strings in XML.
 */
public final class XmlEscape {
    static {
        String sep = System.getProperty("line.separator");
        // Interned so that XmlWriter can compare a separator of "\n" with the literal by
        // reference.
        LINE_SEPARATOR = sep.intern();
    }
    public static final String LINE_SEPARATOR;

    /**
     * Each element must be an XmlElement or an ElementSupplier; anything else fails with
     * ClassCastException.
     */
    public static LinkedList toNodeList(ObjectCollection elements) {
        LinkedList list = new LinkedList();

        ElementIterator e = elements.iterator();
        while(e.hasNext()) {
            Object o = e.next();
            if(o instanceof XmlElement) {
                list.add(o);
            } else {
                list.add(((ElementSupplier)o).getElement());
            }
        }
        return list;
    }

    /**
     * Escape all entities as needed and write the contents of
     * text to the specified Appender
     * @param out the Appender to append to
     * @param text the contents of the text node as a Java String
     * @param specials a list of additional characters to escape
     * @param asciiOnly whether to escape all non-ASCII characters
     * @param entities specifies the named entities to allow,
     *               or null to use the default named entities
     * @return the specified Appender
     */
    public static Appender escapeText(Appender out, String text, String specials, boolean asciiOnly, ValueMap entities) {
        // Fall back to the default named entities
        if(entities == null) {
            entities = XmlEntities.namesByEntity;
        }

        int cp;
        for(int i=0;i<text.length();++i) {
            cp = text.codePointAt(i);
            if(cp<127) {
                // ASCII below 127 passes unless it is '&', listed in specials, or a control
                // character other than CR, LF and tab.
                if(cp!='&' && specials.indexOf((char)cp)<0 && (cp>=32 || cp=='\r' || cp=='\n' || cp=='\t')) {
                    out.appendChar((char)cp);
                    continue;
                }
            } else {
                // A code point above 0xffff uses two chars, so the low surrogate is skipped.
                if(cp>0xffff) {
                    ++i;
                }
                if(!asciiOnly && StringFormatUtils.isPrintable(cp)) {
                    out.appendCodePoint(cp);
                    continue;
                }
            }

            out.appendChar('&');
            // Apostrophes and code points above 0xffff always use numeric references, since (char)
            // would truncate them. With no named entity, 233 gives "&#233;" and 0x1F600 gives
            // "&#x1f600;".
            String literal = cp=='\'' || cp>0xffff ? null : (String) entities.transform((char)cp);
            if(literal!=null) {
                out.appendStringOrNull(literal);
            } else {
                out.appendChar('#');
                if(cp<1000) {
                    out.appendInt(cp);
                } else {
                    out.appendChar('x').appendStringOrNull(Integer.toHexString(cp));
                }
            }
            out.appendChar(';');
        }
        return out;
    }

    /**
     * Escape all entities as needed and write the contents of
     * attr, quoted, to the specified Appender
     * @param out the Appender to append to
     * @param attr the contents of the attribute node as a Java String
     * @param asciiOnly whether to escape all non-ASCII characters
     * @param params specifies the named entities to allow,
     *               or null to use the default named entities
     * @return the specified Appender
     */
    public static Appender escapeAttribute(Appender out, String attr, boolean asciiOnly, ValueMap params) {
        // The quick path applies when there is no '<', '&' or newline and only ASCII. It quotes
        // with whichever quote character does not occur, and escapes nothing.
        if(attr.indexOf(60)<0 && attr.indexOf(38)<0 && attr.indexOf(10)<0 && StringFormatUtils.isAscii(attr)) {
            if(attr.indexOf(34)<0) {
                out = out.appendChar('"').appendStringOrNull(attr).appendChar('"');
                return out;
            }

            if(attr.indexOf(39)<0) {
                out = out.appendChar('\'').appendStringOrNull(attr).appendChar('\'');
                return out;
            }
        }

        // Otherwise the value is double-quoted, with '"' and newline also escaped.
        escapeText(out.appendChar('"'),attr,"&<\"\n", asciiOnly, params).appendChar('"');
        return out;
    }
}
