/*
 * Direct-connection proxy policy, built either from a StreamManager's settings or from a noProxy
 * XML element, and written back in that same element form. resolve walks an address up to its
 * topmost parent. It returns null when the address's PNET attribute names a network missing from
 * the rules, then decides by address type and passes any other type to resolveChain. udpMode
 * governs whether UDP is allowed and which priority is reported.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.ValueIterator;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlElement;
import app.xml.XmlNode;

public final class NoProxyPolicy extends ProxyConfig {
    
	private final int udpMode;
    
	private final ObjectHashMap proxyRules;
    
	private final int ruleHash;
    
    private final StreamManager owner;
    
    public NoProxyPolicy(int udpMode, StreamManager owner) {
        this.udpMode = udpMode;
        proxyRules = owner.settings.pnetAddresses;
        ruleHash = computeHash();
        this.owner = owner;
    }
    
    NoProxyPolicy(XmlNode config) throws ChainedException {
        // The element must be named noProxy and carry a required udp attribute; each pnet child
        // adds a name-to-ip rule.
        config.expectName("noProxy");
        udpMode = ConfigParser.getRequiredInt(config, "udp");
        proxyRules = new ObjectHashMap();
        ElementIterator iterator = config.childrenNamed("pnet").iterator();
        while (iterator.hasNext()) {
            XmlNode node = (XmlNode) iterator.next();
            proxyRules.put(node.getAttributeValue("name"), ConfigParser.getAddress(node, "ip"));
        }
        ruleHash = computeHash();
        // A policy built from XML has no owner, so resolve treats intercom addresses as direct.
        owner = null;
    }
    
    public XmlElement getElement() {
        XmlElement element = new XmlElement("noProxy");
        element.setAttribute("udp", "" + udpMode);
        ValueIterator iterator = proxyRules.entryCollection();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            IpAddress address = (IpAddress) iterator.currentValue();
            element.addChild(new XmlElement("pnet").setAttribute("name", name).setAttribute("ip", address.toString()));
        }
        return element;
    }
    
    public ProxyConnectInfo resolve(AbstractConnectionMethod address) {
        while (true) {
            AbstractConnectionMethod parent = address.parent();
            if (parent == null) break;
            address = parent;
        }
        Object property = address.getAttribute(AddressProperty.PNET);
        // An address without a PNET attribute passes the rule check.
        if (property != null && !proxyRules.contains(property))
            return null;
        else {
            if (address instanceof TcpAddress)
                return ProxyConnectInfo.DIRECT;
            if (address instanceof UdpEndpoint)
                return udpMode == 0 ? null : ProxyConnectInfo.DIRECT;
            // With an owner, an intercom address is direct only if a socket handler exists and
            // accepts the address's root name.
            if (address instanceof IntercomAddress)
                return owner != null && (owner.socketHandler == null ||
                		!owner.socketHandler.accepts(NodeUtil.findRootName(address))) ? null : ProxyConnectInfo.DIRECT;
            return resolveChain(address);
        }
    }
    
    public boolean isDirect() {
        return true;
    }
    
    public int getPriority() {
        // Mode 2 reports the higher priority value.
        return udpMode == 2 ? 1464 : 1272;
    }
    
    public boolean isEnabled() {
        return udpMode != 0;
    }
    
    public int hashCode() {
        return ruleHash;
    }
    
    public String toString() {
        return getElement().toString();
    }
}
