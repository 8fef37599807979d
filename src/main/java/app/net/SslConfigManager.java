package app.net;

import app.collections.CommaSeparatedTokenizer;
import app.collections.ElementIterator;
import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.core.ChainedException;
import app.core.StringFormatUtils;
import app.xml.XmlNode;
import java.io.IOException;
import javax.net.ssl.SSLContext;

/**
 * Holds the "sslkey" and "sslcertificate" nodes of the "sslconfig" section, each indexed by its
 * alias attribute.
 */
public final class SslConfigManager {

    private static SslConfigManager activeInstance;

    private final ObjectHashMap keysByAlias = new ObjectHashMap();
    private final ObjectHashMap trustsByAlias = new ObjectHashMap();

    public SslConfigManager(XmlNode config) throws ChainedException {
        loadConfig(config);
    }

    /**
     * No keys and no certificates, as for a configuration without an "sslconfig" child.
     */
    SslConfigManager() {
    }

    /**
     * Both maps are cleared first, so a reload replaces earlier entries. Without an "sslconfig"
     * child both maps stay empty, and every createSslContext call then returns null. Nodes without
     * an alias are skipped. A duplicate alias aborts loading with an exception.
     */
    private void loadConfig(XmlNode config) throws ChainedException {
        keysByAlias.clear();
        trustsByAlias.clear();

        final XmlNode psslc = config.findChild("sslconfig", null);
        if (psslc == null) {
            return;
        }

        // Keys
        for (final ElementIterator e = psslc.childrenNamed("sslkey").iterator(); e.hasNext(); ) {
            final XmlNode nNode = (XmlNode) e.next();

            final String name = nNode.getAttribute("alias", null);
            if (name != null) {
                Log.logWithLevel(("Adding key " + name + ": " + nNode), 15, "OctoSSLCf");
                if (keysByAlias.put(name, nNode) != null) {
                    throw new ChainedException(config, "Key " + name + " defined twice.");
                }
            }
        }

        // Trusts
        for (final ElementIterator e = psslc.childrenNamed("sslcertificate").iterator(); e.hasNext(); ) {
            final XmlNode nNode = (XmlNode) e.next();

            final String name = nNode.getAttribute("alias", null);
            if (name != null) {
                Log.logWithLevel(("Adding trust " + name + ": " + nNode), 15, "OctoSSLCf");
                if (trustsByAlias.put(name, nNode) != null) {
                    throw new ChainedException(config, "\nTrust " + name + " defined twice.");
                }
            }
        }
    }

    public final SSLContext createSslContext(SslTransport transport) throws IOException {
        SslConfigManager thes = this;
        // When activeInstance is set, its maps are used instead of this instance's. The loop ends
        // after at most one reassignment, because thes then equals activeInstance.
        for (; true; ) {
            if (activeInstance == null) {
                break;
            }
            if (activeInstance == thes) {
                break;
            }

            thes = activeInstance;
        }

        // An unknown key alias yields null rather than an exception.
        final XmlNode key = (XmlNode) thes.keysByAlias.transform(transport.keyAlias);
        if (key == null) {
            Log.logWithLevel(("getAcceptingSSLContext: key token " + transport.keyAlias + " not found in " + transport),
                    12, "OctoSSLCf");
            return null;
        }

        final RingDeque trusts = new RingDeque(4);
        // trustAliases is comma-separated. Order is kept, and a single unknown alias fails the
        // whole context with null.
        for (final CommaSeparatedTokenizer s = new CommaSeparatedTokenizer(transport.trustAliases); s.advanceToken(); ) {
            final String name = s.readToken();
            final XmlNode tr = (XmlNode) thes.trustsByAlias.transform(name);

            if (tr == null) {
                Log.logWithLevel(("getAcceptingSSLContext: trust token " + name + " not found in" + transport),
                        12, "OctoSSLCf");
                return null;
            }

            trusts.add(tr);
        }

        Log.logWithLevel(("accept: key(" + transport.keyAlias + "): " + key + ", trust(" + transport.trustAliases + "): " + StringFormatUtils.formatList(trusts)),
                15, "OctoSSLCf");

        return SslContexts.createSslContext(key, trusts);
    }
}
