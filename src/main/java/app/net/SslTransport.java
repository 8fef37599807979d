/*
 * Wraps another Transport with SSL. Listening builds an SslServerComponent and connecting builds a
 * SecureHttpDispatch, each using the held SSLContext or one created by the settings'
 * SslConfigManager. If creating a context throws IOException, a failed listener or exchange with
 * code 40023 is returned instead. withFilter rebuilds the wrapper only when the delegate or
 * attributes change. Identity, hashing, rank and description all derive from the delegate.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;
import java.io.IOException;
import javax.net.ssl.SSLContext;

public final class SslTransport extends Transport {
    public final Transport delegate;
    public final String keyAlias;
    public final String trustAliases;
    public final SSLContext sslContext;

    /**
     * sslContext stays null, so every listen or connect asks the config manager for a context.
     */
    public SslTransport(Transport delegate, String keyAlias, String trustAliases) {
        super(null);
        this.delegate = delegate;
        this.keyAlias = keyAlias;
        this.trustAliases = trustAliases;
        this.sslContext = null;
    }

    /**
     * Used by withFilter to carry over the existing context together with the rewritten
     * attributes.
     */
    private SslTransport(Transport delegate, String keyAlias, String trustAliases, SSLContext sslContext, ValueMap headers) {
        super(headers);
        this.delegate = delegate;
        this.keyAlias = keyAlias;
        this.trustAliases = trustAliases;
        this.sslContext = sslContext;
    }

    @Override
    public final BodyHolder createStream(SocketSystem context) {
        if(context.system.settings.enabled) {
            Log.logWithLevel("Listen: " + this, 15, "socksys");
        }
        if(this.sslContext!=null) {
            return new SslServerComponent(context, this, this.sslContext);
        } else {
            try {
                SSLContext sslCtx = ((SslConfigManager) context.system.settings.configManager).createSslContext(this);
                return new SslServerComponent(context, this, sslCtx);
            } catch (IOException e) {
                Log.logWithSource(e, "Exception occured while initializing ssl context:", 15, "SoAdSSLst");
                return ListenerSocket.listenOrFail(context, this, e.getMessage(), 40023);
            }
        }
    }

    @Override
    public final Transport withFilter(Rewriter filter) {
        Transport newDelegate = filter.rewriteFlow(this.delegate);
        ValueMap newHeaders = filter.rewriteTerm((AbstractConnectionMethod) this);
        // References are compared; this is returned unchanged when both the delegate and the
        // attributes are identical.
        return (newDelegate!=this.delegate || newHeaders!=this.attributes)?new SslTransport(newDelegate, this.keyAlias, this.trustAliases, this.sslContext, newHeaders):this;
    }

    @Override
    protected final XmlElement buildElement(ObjectHashMap attrs) {
        attrs.put("keyAlias", this.keyAlias);
        attrs.put("trustAliases", this.trustAliases);
        XmlElement element = new XmlElement("ssl", attrs);
        // The delegate adds its own config to the ssl element, nesting the underlying transport
        // inside it.
        this.delegate.addConfig(this, element);
        return element;
    }

    @Override
    public final Appender transform(Appender buf) {
        // Appends ":ssl" after the delegate's own text.
        return this.delegate.transform(buf).appendStringOrNull(":ssl");
    }

    @Override
    public final Exchange connect(SocketSystem socketContext, ProxyConnectInfo agent, OctoBuffer createdAt) {
        if(socketContext.system.settings.enabled) {
            Log.logWithLevel("Connect: " + this, 15, "socksys");
        }

        // A null createdAt is replaced with an empty buffer, so the dispatch always gets one.
        OctoBuffer lt = createdAt==null?new OctoBuffer():createdAt;
        if(this.sslContext!=null) {
            return new SecureHttpDispatch(socketContext, this, agent, lt, this.sslContext);
        } else {
            try {
                SSLContext sslCtx = ((SslConfigManager)socketContext.system.settings.configManager).createSslContext(this);
                return new SecureHttpDispatch(socketContext, this, agent, lt, sslCtx);
            } catch (IOException e) {
                Log.logWithSource(e, "\nInitialization of ssl context failed with IOException", 10, "SoAdSSLst");
                return Exchange.createFailed(socketContext, this, 40023);
            }
        }
    }

    @Override
    public final boolean isSameKind(Object otherObj) {
        // Only the delegates are compared; the key and trust aliases play no part.
        if(!(otherObj instanceof SslTransport)) return false;
        SslTransport other = (SslTransport) otherObj;
        return this.delegate.equals(other.delegate);
    }

    @Override
    public final int rank() {
        // Ranks 200 above its delegate; e.g. a delegate rank of 10 gives 210.
        return this.delegate.rank() + 200;
    }

    @Override
    public final String describe() {
        // A TcpAddress delegate on port 443 is written with toAddressString, any other port with
        // the address itself; non-TCP delegates use the superclass text.
        return this.delegate instanceof TcpAddress ? (((TcpAddress)this.delegate).address.getPort() == 443 ? "https://" + ((TcpAddress)this.delegate).address.toAddressString() : "https://" + ((TcpAddress)this.delegate).address) : super.describe();
    }

    @Override
    public final int hashCode() {
        // Depends only on the delegate, in line with isSameKind; the XOR constant keeps it apart
        // from the delegate's own hash.
        return this.delegate.hashCode() ^ 0x12981237;
    }

    @Override
    public final AbstractConnectionMethod parent() {
        return this.delegate;
    }
}
