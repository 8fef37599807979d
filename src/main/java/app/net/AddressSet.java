/*
 * Builds and transforms ordered sets of connection methods. The factories here (fromAddressList,
 * ofArray, mapEach) reduce a collection, an array or per-element resolutions to one of three
 * shapes: the EMPTY constant, a single method, or a MultiSocketAddress. Subclasses supply the
 * address array, size, kind and equality. buildTree and getElement render a set as XML. They group
 * consecutive addresses by server path into "serveraddrs" elements, and mergeProxyAddress folds
 * entries that share an IP into one element with a comma-separated port list.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.Hasher;
import app.collections.MutableSetIterable;
import app.collections.ObjectCollection;
import app.collections.OrderedMap;
import app.collections.RingDeque;
import app.collections.ValueIterator;
import app.collections.ValueMap;
import app.core.ArrayUtil;
import app.core.ChainedException;
import app.core.StrBuilder;
import app.core.Transformer;
import app.xml.XmlElement;

/** An ordered set of alternative addresses that can be connected to for the
  * same purpose. Instances should be treated as immutable because shared
  * constants such as {@link #EMPTY} are instances of this class.
  */
public abstract class AddressSet implements Transformer {
    public static final AddressSet EMPTY = new EmptyAttributes();

    /**
     * Flattens the collection in order. Connection methods are kept as they are, any other
     * non-null element is cast to AddressSet and its addresses appended, and nulls are skipped.
     * For example [a, {b, c}, null] yields a three-element MultiSocketAddress, and an empty
     * collection returns EMPTY.
     */
    public static AddressSet fromAddressList(ObjectCollection items) {
        ElementIterator iter = items.iterator();
        if (iter.hasNext()) {
            RingDeque deque = new RingDeque(iter.size());
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof AbstractConnectionMethod) {
                    deque.add(obj);
                    continue;
                }
                if (obj != null) {
                    deque.appendArray(((AddressSet) obj).getAddresses());
                }
            }
            AbstractConnectionMethod[] pcv = new AbstractConnectionMethod[deque.size()];
            deque.copyInto(pcv);
            return ofArray(pcv);
        }
        return EMPTY;
    }

    /** Adds a configuration to the list, or merges it into the last element
      * when both describe the same IP with otherwise equal attributes.
      */
    private static void mergeProxyAddress(MutableSetIterable addresses, XmlElement config) {
        boolean merged = false;
        if (!addresses.isEmpty()) {
            XmlElement lastElement = (XmlElement) addresses.last();
            // A merge is tried only when the element names compare identical and neither node has
            // children. The new node must also carry an "ipp" attribute, which is split at its
            // first colon (character 58) into IP and port.
            if (lastElement.getName() == config.getName() && lastElement.getMutableChildren().isEmpty() && config.getMutableChildren().isEmpty()) {
                String ippStr = config.getAttribute("ipp", null);
                if (ippStr != null) {
                    ValueMap newAttrs = config.getAttributeMap();
                    HashMapBase lastAttrs = lastElement.getAttributeMap();
                    String ipAddr = null;
                    String portNum = null;
                    // The last node is either still unmerged (it has "ipp", so the attribute
                    // counts are equal) or already merged ("ip" and "port" replace "ipp", so it
                    // has one more). Any other count leaves ipAddr null, and the node is appended.
                    if (lastElement.hasAttribute("ipp")) {
                        if (lastAttrs.size() == newAttrs.size()) {
                            String ippStr1 = lastElement.getAttribute("ipp", null);
                            int splitPos = ippStr1.indexOf(58);
                            ipAddr = ippStr1.substring(0, splitPos);
                            portNum = ippStr1.substring(splitPos + 1);
                        }
                    } else if (lastAttrs.size() == newAttrs.size() + 1) {
                        ipAddr = lastElement.getAttribute("ip", null);
                        portNum = lastElement.getAttribute("port", null);
                    }
                    if (ipAddr != null && portNum != null) {
                        int splitPos = ippStr.indexOf(58);
                        if (ipAddr.equals(ippStr.substring(0, splitPos))) {
                            merged = true;
                            ValueIterator attrIter = newAttrs.keyIterator();
                            while (attrIter.hasNext()) {
                                String attrName = (String) attrIter.next();
                                // Every attribute other than ipp must equal the last node's value;
                                // a single mismatch cancels the merge.
                                if (!(attrName.equals("ipp"))) {
                                    if (!(attrIter.currentValue().equals(lastAttrs.transform(attrName)))) {
                                        merged = false;
                                        break;
                                    }
                                }
                            }
                            if (merged) {
                                lastAttrs.remove("ipp");
                                lastAttrs.put("ip", ipAddr);
                                lastAttrs.put("port", new StringBuilder(String.valueOf(portNum)).append(",").append(ippStr.substring(splitPos + 1)).toString());
                            }
                        }
                    }
                }
            }
        }
        if (!merged) {
            addresses.addLast(config);
        }
    }

    public static AddressSet ofArray (AbstractConnectionMethod[] objs) {
        // Zero elements give EMPTY and one element is returned itself, so a single connection
        // method doubles as a set of one.
        return objs.length <= 0 ? EMPTY : objs.length == 1 ? objs[0] : new MultiSocketAddress(objs, (byte) 0);
    }


    public XmlElement getElement()
    {
        MutableSetIterable addresses = buildTree();
        // A single top-level node is returned unwrapped; otherwise the nodes go under an
        // "alternatives" element with no attributes.
        return (addresses.size() == 1) ? ((XmlElement)addresses.first()) : new XmlElement("alternatives", new ObjectHashMap(), addresses);
    }
 
    public final AddressSet sortedWith(Hasher cmp) {
        if (size() > 1) {
            AbstractConnectionMethod[] addresses = getAddresses();
            // Scans adjacent pairs and sorts only when the comparator reports a pair out of order.
            // Sorting runs on a clone, so the array from getAddresses is not reordered. An already
            // ordered set, or one with at most one element, returns this.
            for (int i = 1; i < addresses.length; i++) {
                if (cmp.hash(addresses[i - 1], addresses[i]) > 0) {
                    addresses = (AbstractConnectionMethod[]) addresses.clone();
                    ArrayUtil.sortWith(cmp, addresses);
                    return new MultiSocketAddress(addresses, (byte) 0);
                }
            }
        }
 
        return this;
    }
 
    public AddressSet mapEach(MethodResolver resolver) {
        AbstractConnectionMethod[] itemsToAdd = getAddresses();
        RingDeque extendedList = new RingDeque(itemsToAdd.length);
        for (int i = 0; i < itemsToAdd.length; i++)
        {
            // A null result drops that address, and a non-null result may expand into several
            // addresses, kept in resolver order. The result takes the same EMPTY, single or multi
            // shape as ofArray.
            AddressSet address = resolver.resolve(itemsToAdd[i]);
            if (address != null)
            {
                AbstractConnectionMethod[] newItems = address.getAddresses();
                for (int j = 0; j < newItems.length; j++)
                {
                    extendedList.add(newItems[j]);
                }
            }
        }
        AddressSet result;
        if (extendedList.isEmpty())
        {
            result = EMPTY;
        } else if (extendedList.size() == 1) {
            result = (AbstractConnectionMethod)extendedList.first();
        } else {
            AbstractConnectionMethod[] addresses = new AbstractConnectionMethod[extendedList.size()];
            extendedList.copyInto(addresses);
            result = new MultiSocketAddress(addresses, (byte) 0);
        }
        return result;
    }


    public abstract void setAddresses (AbstractConnectionMethod[] objs);

    public abstract boolean equals(Object o);

    public abstract AbstractConnectionMethod[] getAddresses ();

    public abstract int hashCode();

    public final boolean isEmpty()
    {
        // This identity check holds because the factories above return the shared EMPTY constant
        // for an empty set.
        return this == EMPTY;
    }

    public abstract int size();

    public abstract AddressList kind ();

    public final MutableSetIterable buildTree()
    {
        RingDeque addresses = new RingDeque();
        AbstractConnectionMethod[] objs = getAddresses();
        XmlElement alternatives = null;
        String currentId = null;
        // Only consecutive addresses with the same path share a group. A path that reappears after
        // a different one, or after a pathless address (which resets currentId to null), opens a
        // second "serveraddrs" group with the same id.
        for (int i = 0; i < objs.length; i++)
        {
            AbstractConnectionMethod addr = objs[i];
            String serverId = addr.getPath();
            XmlElement config = addr.buildConfig();
            if (serverId == null)
            {
                // addresses without a server id go to the top level
                mergeProxyAddress(addresses, config);
                serverId = null;
            } else if (!serverId.equals(currentId))
            {
                // a new server id starts a new group
                alternatives = new XmlElement("serveraddrs");
                alternatives.setAttribute("id", serverId);
                addresses.add(alternatives);
            }
            else
            {
                // the previous group applies
                serverId = currentId;
            }
            if (serverId != null)
            {
                // add the new configuration node
                mergeProxyAddress(alternatives.getMutableChildren(), config);
            }
            currentId = serverId;
        }
        return addresses;
    }

    /** Checks that all contained addresses are packet addresses.
      */
    public void checkPacketsOnly() throws ChainedException {
        AbstractConnectionMethod[] objs = getAddresses();
        // Throws at the first non-Codec address and names it in the exception; an empty set
        // passes.
        for (int i = 0; i < objs.length; i++) {
            AbstractConnectionMethod addr = objs[i];
            if (!(addr instanceof Codec)) {
                throw new ChainedException(addr, "Only packet addresses are allowed here");
            }
        }
    }

    public String toString()
    {
        // Renders through this set's own transform into a fresh StrBuilder.
        return transform(new StrBuilder()).toString();
    }
}
