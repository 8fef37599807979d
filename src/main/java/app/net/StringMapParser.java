package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlElement;

/**
 * Reads string tables from configuration. parse collects id/text pairs from the str children of a
 * strmap element. expand replaces each $(id) reference with the text of that id. Both return a new
 * map and throw ChainedException on bad input.
 */
final public class StringMapParser {
    /**
     * Expands $(...) in Strings configurations.
     *
     * @param strmap ObjectHashMap(String id, String message)
     * @return .
     * @throws ChainedException hvis $(...) ikke kan udfyldes korrekt.
     */
    final public static ObjectHashMap expand(ObjectHashMap strmap) throws ChainedException {
        //Expanded mappings.
        final ObjectHashMap expanded = new ObjectHashMap(strmap.size());

        final ValueIterator i = strmap.entryCollection();
        while (i.hasNext()) {
            final String id = (String) i.next();
            String message = (String) i.currentValue();

            //expand
            int l = 0;
            while (true) {
                // The search always starts from the beginning, so text brought in by a
                // substitution is expanded too. For example, a="x$(b)", b="y$(c)" and c="z" give
                // "xyz", with lookups always made in the unexpanded map.
                final int a3 = message.indexOf("$(");
                if (a3 == -1) {
                    break;
                }
                final int d3 = message.indexOf(")", a3);
                if (d3 == -1) {
                    throw new ChainedException("Unterminated $(");
                }

                final String referredId = message.substring(a3 + 2, d3);
                final String o2 = (String) strmap.transform(referredId);
                if (o2 == null) {
                    throw new ChainedException("Unknown string: " + referredId);
                }
                message = message.substring(0, a3) + o2 + message.substring(d3 + 1);
                // The counter throws on the 1002nd substitution in one message, which stops a
                // self-reference such as a="$(a)" from looping forever.
                if (l++ > 1000)
                {
                    throw new ChainedException("Selfreffering expandsion?");
                }
            }
            expanded.put(id, message);
        }
        return expanded;
    }

    /**
     * <p>Parser strings configurations.</p>
     *
     * @param root strmap element
     * @return ObjectHashMap(String id, String message)
     * @throws ChainedException .
     */
    final public static ObjectHashMap parse(XmlElement root) throws ChainedException {
        root.expectName("strmap");
        final ObjectHashMap expanded = new ObjectHashMap(root.childCount());
        final ElementIterator i = root.getMutableChildren().iterator();
        while (i.hasNext()) {
            final XmlElement o = (XmlElement) i.next();
            if (o.getName() == "str") {
                final String id, message;
                id = ConfigParser.getRequiredString(o, "id");
                message = ConfigParser.getRequiredString(o, "text");
                if (id != null && message != null) {
                    // A second str with an id already seen fails the whole parse.
                    if (expanded.put(id, message) != null) {
                        throw new ChainedException(root, "Duplicate message: " + id);
                    }
                }
            }
        }
        return expanded;
    }
}
