/*
 * Builds a TLS SSLContext from XML configuration. The key node names a keystore file: storetype
 * selects its type, defaulting to JKS, and keyPassword is used to load it. storePassword is used
 * to initialize the key manager. Each trust node adds the certificate file it names, under its
 * alias, to an empty in-memory JKS trust store. Any failure is rethrown as an IOException.
 */
package app.net;

import app.collections.ElementIterator;
import app.collections.ObjectCollection;
import app.collections.ObjectSet;
import app.core.ChainedException;
import app.core.StringFormatUtils;
import app.xml.XmlNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SslContexts {
    private static CertificateFactory certificateFactory;

    private static Certificate loadCertificate(InputStream stream)
            throws CertificateException {
        // The X.509 factory is created once under the class lock; later calls reuse it.
        synchronized (SslContexts.class) {
            if (certificateFactory == null)
                certificateFactory = CertificateFactory.getInstance("X.509");
        }

        return certificateFactory.generateCertificate(stream);
    }


    static SSLContext createSslContext(final XmlNode key, final ObjectCollection trusts) throws IOException {
        Log.logWithLevel("getSSLContext(key:\n" + key + "\ntrusts:\n" + StringFormatUtils.formatValue(trusts), 15, "SSLMisc");

        try {
            final KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(loadKeyStore(key), key.getAttribute("storePassword", "").toCharArray());

            final TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
            final KeyStore ts = KeyStore.getInstance("JKS");

            // Loading with a null stream initializes an empty keystore, which KeyStore requires
            // before setCertificateEntry can be called.
            ts.load(null, null);

            final ElementIterator iterator = trusts.iterator();
            final ObjectSet aliases = new ObjectSet();

            while (iterator.hasNext()) {
                final XmlNode trust = (XmlNode) iterator.next();
                final String alias = trust.getAttributeValue("alias");

                // A repeated alias fails, because setCertificateEntry would otherwise silently
                // overwrite the earlier certificate.
                if (!aliases.add(alias))
                    throw new ChainedException(trust, "Alias " + alias + " used more than once");

                ts.setCertificateEntry(alias, loadTrustCertificate(trust));
                Log.logWithLevel("ts.setCertificateEntry(" + trust.getAttributeValue("alias") + ", getCertificate(trust));", 15, "SSLMisc");
            }
            tmf.init(ts);
            final SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom makes SSLContext use its default source.
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            Log.logWithLevel("Protocol: " + context.getProtocol(), 15, "SSLMisc");

            return context;
        } catch (Exception e) {
            // Only the message and stack trace are carried over; the original exception is not
            // attached as the cause.
            IOException n = new IOException(e.getMessage());
            n.setStackTrace(e.getStackTrace());
            throw n;
        }
    }

    private static Certificate loadTrustCertificate(XmlNode n) throws Exception
    {
        FileInputStream is = new FileInputStream(n.getAttributeValue("file"));
        try
        {
            return loadCertificate(is);
        }
        finally
        {
            // The file is closed even when parsing fails.
            is.close();
        }
    }

    private static KeyStore loadKeyStore(XmlNode n) throws Exception
    {
        // Without a keyPassword attribute the store is loaded with a null password.
        char[] cs = n.hasAttribute("keyPassword") ? n.getAttributeValue("keyPassword").toCharArray() : null;
        String s = n.getAttribute("storetype", (String) null);
        FileInputStream is = new FileInputStream(n.getAttributeValue("file"));
        try
        {
            KeyStore ks = KeyStore.getInstance(s != null ? s : "JKS");
            ks.load(is, cs);
            return ks;
        }
        finally
        {
            is.close();
        }
    }
}
