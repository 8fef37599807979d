/*
 * Orders two XmlNodes and returns a negative, zero or positive result from hash, checking the
 * cheap fields first and comparing whole subtrees only when those tie. Attribute maps are compared
 * as sets of string values, and child lists as sequences whose items are compared by this same
 * comparator, so children are compared recursively. Null sorts before any node.
 */
package app.xml;

import app.collections.Comparisons;
import app.collections.Hasher;
import app.collections.SequenceComparator;
import app.collections.SetComparator;
import app.net.Assert;

/**
 * Orders XmlNodes structurally by looking at, in order: name, text, attribute count,
 * child count, attributes and children.
 */
public final class XmlNodeComparator implements Hasher {
    /**
     * The sequence comparator gets this instance, so each pair of children goes back through hash,
     * one level deeper each time.
     */
    XmlNodeComparator() {
        attributeComparator = new SetComparator(Comparisons.stringValueComparator,Comparisons.stringValueComparator);
        childComparator = new SequenceComparator(this);
    }

    @Override
    public final int hash(Object atRaw, Object btRaw) {
        // The same reference, including two nulls, is equal without any further checks.
        if(atRaw==btRaw) {
            return 0;
        }

        if(atRaw==null) {
            return -1;
        } else if(btRaw==null) {
            return 1;
        }

        XmlNode at = (XmlNode)atRaw;
        XmlNode bt = (XmlNode)btRaw;

        int ret;

        // Names are interned, so different references should mean different text; if the string
        // comparison still finds them equal, the names were not interned, which is logged before
        // going on.
        if(at.getName()!=bt.getName()) {
            ret = Comparisons.stringValueComparator.hash(at.getName(),bt.getName());
            if(ret!=0) {
                return ret;
            }
            Assert.assertLogged(false,"XmlNode names not properly interned!");
        }

        // Two element nodes both return null here and skip the string comparison.
        if(at.getPcdata()!=bt.getPcdata()) { // either text may be null
            ret = Comparisons.stringValueComparator.hash(at.getPcdata(),bt.getPcdata());
            if(ret!=0) {
                return ret;
            }
        }

        // Example: 2 attributes against 3 gives -1 before any attribute value is read.
        ret = at.getAttributes().size()-bt.getAttributes().size();
        if(ret!=0) {
            return ret;
        }

        ret = at.childCount()-bt.childCount();
        if(ret!=0) {
            return ret;
        }

        ret = attributeComparator.hash(at.getAttributes(),bt.getAttributes());
        if(ret!=0) {
            return ret;
        }

        ret = childComparator.hash(at.getChildren(),bt.getChildren());
        return ret;
    }

    private final Hasher attributeComparator, childComparator;
}
