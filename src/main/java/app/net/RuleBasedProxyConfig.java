/*
 * Decides how a connection is made from four rule sets: no-proxy rules, HTTP proxy rules, HTTPS
 * proxy rules and UDP rules, each read as numbered flags plus an optional address. resolve walks a
 * chain of connection methods up to its outermost address and checks those sets in a fixed order.
 * getElement writes the sets to XML, and the XML constructor reads them back; copy uses this round
 * trip to duplicate a config. toString condenses the same flags into a short per-port summary.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.core.ChainedException;
import app.core.StrBuilder;
import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * Proxy configuration result, serialized as a proxyConfig element with the
 * sub-elements info, noProxy, httpProxies, httpsProxies and udpResult;
 * udpResult carries the attribute {@code udpPayload}.
 */
public final class RuleBasedProxyConfig extends ProxyConfig
{
    RuleBasedProxyConfig(Endpoint _b5, long _aof, XmlElement _aog, boolean _aoh, boolean _aoi)
    {
        // The XmlElement becomes the HTTP rule source through a ChannelGroup; the other three sets
        // take their defaults.
        this(null, new ChannelGroup(_aog, _b5, _aoh, _aoi), null, null, _aof);
    }

    RuleBasedProxyConfig(ProxyOptions _ago, ConfigSource _agp, ConfigSource _agq, ProxyOptions _agr, long _aof)
    {
        // Null rule sets are replaced by OptRecord.NONE or an empty ProxyOptionList, so later
        // methods call them without null checks.
        noProxyRules = _ago == null ? (ProxyOptions) OptRecord.NONE : _ago;
        httpRules = _agp == null ? (ConfigSource) new ProxyOptionList() : _agp;
        httpsRules = _agq == null ? (ConfigSource) new ProxyOptionList() : _agq;
        udpRules = _agr == null ? (ProxyOptions) OptRecord.NONE : _agr;
        cacheTime = _aof;
        // info comes from the first set that has a config node, tried in the order no-proxy, HTTP,
        // HTTPS, UDP.
        XmlNode node = noProxyRules.getConfig();
        if(node == null)
        {
            node = httpRules.getSettings();
        }
        if(node == null)
        {
            node = httpsRules.getSettings();
        }
        if(node == null)
        {
            node = udpRules.getConfig();
        }
        info = node;
        // The hash is computed once, after every rule set is assigned, and hashCode returns this
        // stored value.
        hash = computeHash();
    }

    /**
     * Creates a RuleBasedProxyConfig from the xml serialization produced by getElement.
     *
     * @throws ChainedException
     */
    RuleBasedProxyConfig(XmlNode _data) throws ChainedException
    {
        this(_data, -1L);
    }

    private RuleBasedProxyConfig(XmlNode _data, long _aof) throws ChainedException
    {
        // noProxy is the only child that must be present; info, httpProxies, httpsProxies and
        // udpResult may be missing.
        _data.expectName("proxyConfig");
        info = _data.findChild("info", (XmlNode) null);
        noProxyRules = new OptRecord(_data.requireChild("noProxy"), false);
        httpRules = new ProxyOptionList(_data.findChild("httpProxies", (XmlNode) null));
        httpsRules = new ProxyOptionList(_data.findChild("httpsProxies", (XmlNode) null));
        udpRules = new OptRecord(_data.findChild("udpResult", (XmlNode) null), false);
        // cacheTime is -1 for configs parsed through the public constructor; copy passes the
        // source's value instead.
        cacheTime = _aof;
        hash = computeHash();
    }

    private final ProxyOptions noProxyRules;
    private final ConfigSource httpRules;
    private final ConfigSource httpsRules;
    private final ProxyOptions udpRules;

    private final long cacheTime;

    public final XmlNode info;

    private final int hash;

    /**
     * Writes the rule as an element with an ipp attribute when it has an address, and a trueValues
     * attribute listing the names of its enabled flags 0 to 16, joined by commas. Flags 0 and 15
     * give optionNames[0] and optionNames[15] separated by a comma, and no enabled flag gives an
     * empty string.
     */
    private static XmlElement describeRule(ProxyOptions _r, String _aor)
    {
        ObjectHashMap hashmap = new ObjectHashMap();
        if(_r.getAddress() != null)
        {
            hashmap.put("ipp", _r.getAddress().toString());
        }
        StrBuilder strb = new StrBuilder();
        for(int i = 0; i < 17; i++)
        {
            if(_r.isPortEnabled(i))
            {
                if(strb.length() != 0)
                {
                    strb.pushChar(',');
                }
                strb.appendStringOrNull(ProxyOptions.optionNames[i]);
            }
        }
        hashmap.put("trueValues", strb.toString());
        return new XmlElement(_aor, hashmap, new LinkedList());
    }

    /**
     * Produces one result child per endpoint, in array order.
     */
    private static XmlElement describeRules(ConfigSource _rs, String _aos)
    {
        LinkedList linkedlist = new LinkedList();
        ProxyOptions aprequirements[] = _rs.getEndpoints();
        for(int i = 0; i < aprequirements.length; i++)
        {
            linkedlist.add(describeRule(aprequirements[i], "result"));
        }
        return new XmlElement(_aos, new ObjectHashMap(), linkedlist);
    }

    /**
     * Returns info for the first HTTPS rule whose flag 16 equals _prov and that allows the port:
     * flag 6 for port 443, flag 7 for any other port.
     */
    private ProxyConnectInfo findHttpsMatch(Endpoint _ipp, boolean _prov)
    {
        ProxyOptions aprequirements[] = httpsRules.getEndpoints();
        for(int i = 0; i < aprequirements.length; i++)
        {
            if(aprequirements[i].isPortEnabled(16) != _prov)
            {
                continue;
            }
            if(aprequirements[i].isPortEnabled(_ipp.getPort() == 443 ? 6 : 7))
            {
                return new ProxyConnectInfo(true, true, true, true, true, false, _prov, aprequirements[i].getAddress());
            }
        }

        return null;
    }

    /**
     * Among HTTP rules whose flag 16 equals _prov, skips those without flag 15 when _via is set.
     * It then matches on flag 0, 1 or 2 and on flag 3, 4 or 5 for port 80, 443 or any other port,
     * and the first rule with either flag wins.
     */
    private ProxyConnectInfo findHttpMatch(Endpoint _ipp, boolean _via, boolean _prov)
    {
        ProxyOptions aprequirements[] = httpRules.getEndpoints();
        for(int i = 0; i < aprequirements.length; i++)
        {
            if(aprequirements[i].isPortEnabled(16) != _prov)
            {
                continue;
            }
            // use port tunnel
            boolean usePortTunnel = aprequirements[i].isPortEnabled(15);
            if(!usePortTunnel && _via)
            {
                continue;
            }
            // get value of bit from port
            boolean utp = aprequirements[i].isPortEnabled(_ipp.getPort() == 80 ? 0 : _ipp.getPort() == 443 ? 1 : 2);
            boolean ctp = aprequirements[i].isPortEnabled(_ipp.getPort() == 80 ? 3 : _ipp.getPort() == 443 ? 4 : 5);
            if(utp || ctp)
            {
                return new ProxyConnectInfo(false, utp, ctp, usePortTunnel, false, true, _prov, aprequirements[i].getAddress());
            }
        }

        return null;
    }

    /**
     * Names the strongest rule for the port. The no-proxy rule counts when it has flag _addrFlags,
     * and each HTTP rule with that flag replaces the current choice only if its ConnectionFlags
     * have strictly higher bits, so ties keep the earlier one. With no candidate, the text is
     * "http", the port and a dash, for example "http80-".
     */
    private void appendRuleName(StrBuilder _strb, int _port, int _addrFlags)
    {
        ConnectionFlags ix = noProxyRules.isPortEnabled(_addrFlags) ? new ConnectionFlags(_port, false, noProxyRules.isPortEnabled(15), false) : null;
        ProxyOptions aprequirements[] = httpRules.getEndpoints();
        for(int i = 0; i < aprequirements.length; i++)
        {
            if(aprequirements[i].isPortEnabled(_addrFlags))
            {
                // use port tunnel
                boolean usePortTunnel = aprequirements[i].isPortEnabled(15);
                boolean use = aprequirements[i].isPortEnabled(16);
                ConnectionFlags newFlags = new ConnectionFlags(_port, true, usePortTunnel, use);
                if(ix == null || newFlags.toBits() > ix.toBits())
                {
                    ix = newFlags;
                }
            }
        }

        _strb.appendStringOrNull(ix == null ? "http" + _port + "-" : ix.toString());
    }

    /**
     * Children are written in the order info (when present), noProxy, httpProxies, httpsProxies,
     * udpResult; these are the names the XML constructor looks up.
     */
    public final XmlElement getElement()
    {
        LinkedList linkedlist = new LinkedList();
        if(info != null)
        {
            linkedlist.add(info);
        }
        linkedlist.add(describeRule(noProxyRules, "noProxy"));
        linkedlist.add(describeRules(httpRules, "httpProxies"));
        linkedlist.add(describeRules(httpsRules, "httpsProxies"));
        XmlElement xmld = describeRule(udpRules, "udpResult");
        xmld.setAttribute("udpPayload", "" + udpRules.getCount());
        linkedlist.add(xmld);
        return new XmlElement("proxyConfig", new ObjectHashMap(), linkedlist);
    }

    /**
     * Find the first pattern that matches the given proxy address
     * and return information on it, or {@code null} if none matches.
     */
    public final ProxyConnectInfo resolve(AbstractConnectionMethod methods)
    {
        ProxyConnectInfo result = null;
        AbstractConnectionMethod current = methods;
        boolean requireSSL = false;
        boolean usingHttp = false;
        // Each pass moves one step toward the outermost method, and a decision is made only there;
        // the loop ends at the break below once parent is null.
        do
        {
            AbstractConnectionMethod parent = current.parent();
            // test is outermost element
            if(parent == null)
            {
                // An outermost method that carries PNET gets no decision, and resolve returns
                // null.
                if(current.getAttribute(AddressProperty.PNET) == null)
                {

                    if(current instanceof TcpAddress)
                    {
                        Endpoint connectIpp = ((TcpAddress)current).address;

                        ProxyConnectInfo av = null;
                        // A direct connection applies when the no-proxy rule has flag 8, 9 or 10
                        // for port 80, 443 or any other port; port 443 with flag 9 set yields
                        // DIRECT.
                        if(connectIpp.getPort() == 80 ? noProxyRules.isPortEnabled(8) : connectIpp.getPort() == 443 ? noProxyRules.isPortEnabled(9) : noProxyRules.isPortEnabled(10))
                        {
                            av = ProxyConnectInfo.DIRECT;
                        }
                        if(av != null)
                        {
                            result = av;
                        }
                        else
                        {
                            if(usingHttp)
                            {
                                // A no-proxy HTTP route is allowed when no SSL is required or the
                                // rule has flag 15, and it is taken if a flag from 0 to 2 or from
                                // 3 to 5 fits the port.
                                if(!requireSSL || noProxyRules.isPortEnabled(15))
                                {
                                    boolean utp = noProxyRules.isPortEnabled(connectIpp.getPort() == 80 ? 0 : connectIpp.getPort() == 443 ? 1 : 2);
                                    boolean ctp = noProxyRules.isPortEnabled(connectIpp.getPort() == 80 ? 3 : connectIpp.getPort() == 443 ? 4 : 5);
                                    if(utp || ctp)
                                    {
                                        av = new ProxyConnectInfo(false, utp, ctp, noProxyRules.isPortEnabled(15), false, false, false, null);
                                    }
                                }
                            }
                            if(av != null)
                            {
                                return av;
                            }

                            // The sets are then tried in this order: HTTP rules without flag 16,
                            // HTTPS rules without it, HTTP rules with it, HTTPS rules with it.
                            // HTTP matches return at once and HTTPS matches end the walk through
                            // result, so the first hit wins either way.
                            if(usingHttp)
                            {
                                av = findHttpMatch(connectIpp, requireSSL, false);
                                if(av != null)
                                {
                                    return av;
                                }
                            }

                            av = findHttpsMatch(connectIpp, false);
                            if(av != null)
                            {
                                result = av;
                            }
                            else
                            {
                                if(usingHttp)
                                {
                                    av = findHttpMatch(connectIpp, requireSSL, true);
                                    if(av != null)
                                    {
                                        return av;
                                    }
                                }

                                av = findHttpsMatch(connectIpp, true);
                                if(av != null)
                                {
                                    result = av;
                                }
                            }
                        }
                    }
                    else if(current instanceof UdpEndpoint)
                    {
                        int udpPort = ((UdpEndpoint)current).address.getPort();
                        ProxyConnectInfo av;
                        // UDP ports 554, 5060 and 6970 map to flags 11, 12 and 13, and any other
                        // port maps to 14; a set flag means DIRECT, otherwise the result is null.
                        if(udpPort == 554)
                        {
                            av = udpRules.isPortEnabled(11) ? ProxyConnectInfo.DIRECT : null;
                        }
                        else if(udpPort == 5060)
                        {
                            av = udpRules.isPortEnabled(12) ? ProxyConnectInfo.DIRECT : null;
                        }
                        else if(udpPort == 6970)
                        {
                            av = udpRules.isPortEnabled(13) ? ProxyConnectInfo.DIRECT : null;
                        }
                        else
                        {
                            av = udpRules.isPortEnabled(14) ? ProxyConnectInfo.DIRECT : null;
                        }
                        result = av;
                    }
                    else
                    {
                        // Any other outermost type is resolved by the inherited resolveChain.
                        result = this.resolveChain(current);
                    }
                }
                break;
            }
            // An HTTP address sitting directly on a TCP address marks the chain as HTTP.
            // requireSSL is set when either bit of 0x30 is on in its requirements, and a pair met
            // later, nearer the outermost, overwrites it.
            if(current instanceof HttpAddress && parent instanceof TcpAddress)
            {
                requireSSL = (((HttpAddress)current).requirements & 0x30) != 0;
                usingHttp = true;
            }
            current = parent;
        }
        while(true);
        return result;
    }

    /**
     * Returns false only when neither the no-proxy rule nor the UDP rule is enabled and no HTTP or
     * HTTPS endpoint is enabled either.
     */
    public final boolean isDirect()
    {
        if(!noProxyRules.isEnabled() && !udpRules.isEnabled())
        {
            ProxyOptions aprequirements[] = httpRules.getEndpoints();
            for(int i = 0; i < aprequirements.length; i++)
            {
                if(aprequirements[i].isEnabled())
                {
                    return true;
                }
            }

            ProxyOptions aprequirements1[] = httpsRules.getEndpoints();
            for(int j = 0; j < aprequirements1.length; j++)
            {
                if(aprequirements1[j].isEnabled())
                {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    /**
     * A zero UDP count falls back to 0x4f8, which is 1272.
     */
    public final int getPriority()
    {
        int i = udpRules.getCount();
        return i != 0 ? i : 0x4f8;
    }

    /**
     * True when any of the UDP flags 11 to 14 is set.
     */
    public final boolean isEnabled()
    {
        return udpRules.isPortEnabled(11) || udpRules.isPortEnabled(12) || udpRules.isPortEnabled(13) || udpRules.isPortEnabled(14);
    }


    /**
     * Duplicates the config by writing it to XML and parsing it back with the same cacheTime; if
     * parsing fails, the error is logged at level 5 and this object itself is returned.
     */
    RuleBasedProxyConfig copy()
    {
        RuleBasedProxyConfig this2 = this;
        try
        {
            this2 = new RuleBasedProxyConfig(this.getElement(), this.cacheTime);
            return this2;
        }
        catch(ChainedException ex)
        {
            Log.logWithSource(ex, "ProxyResult cannot partse its own XML representation", 5, "pe.PxRslt");
        }
        return this2;
    }

    public final int hashCode()
    {
        return hash;
    }


    public final String toString()
    {
        boolean udp554 = udpRules.isPortEnabled(11);
        boolean udp5060 = udpRules.isPortEnabled(12);
        boolean udp6970 = udpRules.isPortEnabled(13);
        boolean udpX = udpRules.isPortEnabled(14);
        String udpstr;
        // If no UDP flag is set, the text is " udp?" when a UDP count exists and " udp-"
        // otherwise. All four flags give " udp+". A mix lists each port, for example " udp554+
        // udp5060- udp6970- udpX-".
        if(!udp554 && !udp5060 && !udp6970 && !udpX)
        {
            if(udpRules.getCount() > 0)
            {
                udpstr = " udp?";
            }
            else
            {
                udpstr = " udp-";
            }
        }
        else
        {
            if(udp554 && udp5060 && udp6970 && udpX)
            {
                udpstr = " udp+";
            }
            else
            {
                udpstr = new StringBuilder(" udp554").append(udp554 ? '+' : '-').append(" udp5060").append(udp5060 ? '+' : '-').append(" udp6970").append(udp6970 ? '+' : '-').append(" udpX").append(udpX ? '+' : '-').toString();
            }
        }
        // The != compares references, which works because " udp-" can only be the same interned
        // literal assigned above. The count is appended as udpMax(n) unless it is 1464.
        if(udpstr != " udp-" && udpRules.getCount() != 1464)
        {
            udpstr = new StringBuilder(udpstr).append(" udpMax(").append(udpRules.getCount()).append(")").toString();
        }

        StrBuilder stringbuffer = new StrBuilder();
        // Setting all three TCP no-proxy flags (8, 9 and 10) collapses the output to "tcp+";
        // otherwise three space-separated tokens follow, for ports 80, 443 and 8247.
        if(noProxyRules.isPortEnabled(10) && noProxyRules.isPortEnabled(9) && noProxyRules.isPortEnabled(8))
        {
            stringbuffer.appendStringOrNull("tcp+");
        }
        else
        {
            boolean autoHttpsMixed = false;
            boolean autoEncryptedHttpsMixed = false;
            boolean manualHttpsMixed = false;
            boolean manualEncryptedHttpsMixed = false;
            // HTTPS rules with flag 6 (port 443) or flag 7 (other ports) are split by flag 16:
            // without it they count as manual, and with it as auto.
            for(int i = 0; i < httpsRules.getEndpoints().length; i++)
            {
                ProxyOptions aprequirements2 = httpsRules.getEndpoints()[i];
                if(aprequirements2.isPortEnabled(6))
                {
                    if(aprequirements2.isPortEnabled(16))
                    {
                        autoHttpsMixed = true;
                    }
                    else
                    {
                        manualHttpsMixed = true;
                    }
                }
                if(aprequirements2.isPortEnabled(7))
                {
                    if(aprequirements2.isPortEnabled(16))
                    {
                        autoEncryptedHttpsMixed = true;
                    }
                    else
                    {
                        manualEncryptedHttpsMixed = true;
                    }
                }
            }

            if(noProxyRules.isPortEnabled(8))
            {
                stringbuffer.appendStringOrNull("tcp80+");
            }
            else
            {
                appendRuleName(stringbuffer, 80, 3);
            }
            stringbuffer.pushChar(' ');
            // For each token, the order of precedence is the no-proxy flag, then a manual HTTPS
            // rule (p+), then an auto one (pa+), then the HTTP rule name. A config whose only rule
            // is a manual 443 HTTPS rule, with no other flags set, prints "http80- tcp443p+
            // http8247-" before the UDP part.
            if(noProxyRules.isPortEnabled(9))
            {
                stringbuffer.appendStringOrNull("tcp443+");
            }
            else if(manualHttpsMixed)
            {
                stringbuffer.appendStringOrNull("tcp443p+");
            }
            else if(autoHttpsMixed)
            {
                stringbuffer.appendStringOrNull("tcp443pa+");
            }
            else
            {
                appendRuleName(stringbuffer, 443, 4);
            }
            stringbuffer.pushChar(' ');
            if(noProxyRules.isPortEnabled(10))
            {
                stringbuffer.appendStringOrNull("tcp8247+");
            }
            else if(manualEncryptedHttpsMixed)
            {
                stringbuffer.appendStringOrNull("tcp8247p+");
            }
            else if(autoEncryptedHttpsMixed)
            {
                stringbuffer.appendStringOrNull("tcp8247pa+");
            }
            else
            {
                appendRuleName(stringbuffer, 8247, 5);
            }
        }
        return new StringBuilder(stringbuffer.toString()).append(udpstr).toString();

    }
}
