/*
 * Layers a named stream protocol over an underlying route, with a static registry of the three
 * built-in factories by name. connect either tunnels through a proxy when the route is a port over
 * an unprefixed UDP endpoint, or opens the route's stream and queues a DSocketConnectTask on it;
 * connectVia builds a StreamSocket over a connected datagram socket. The route also drives XML and
 * text output, equality, rank and hash.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.LinkedList;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.ChainedException;
import app.core.DataReader;
import app.core.OctoBuffer;
import app.xml.XmlElement;

public final class OctostreamProtocol extends Transport {
   public static final ConnectionFactory[] PROTOCOLS = new ConnectionFactory[]{TcpSocketAdapter.factoryFor(ReliableConnection.SIMPLE_FACTORY), TcpSocketAdapter.factoryFor(ReliableConnection.TIMED_FACTORY), TcpSocketAdapter.factoryFor(ReliableConnection.BUFFERED_FACTORY)};
   public static final ObjectHashMap PROTOCOL_REGISTRY = new ObjectHashMap();
   public final AbstractRoute transport;
   public final ConnectionFactory octoProtocol;

   static {
      // Runs at class load after PROTOCOLS is set, so every factory is registered by name before
      // any lookup.
      ConnectionFactory[] protocols = PROTOCOLS;
      for(ConnectionFactory protocol : protocols) {
         PROTOCOL_REGISTRY.put(protocol.name(), protocol);
      }
   }

   /**
    * Internal constructor for withFilter and connectVia: it takes the factory and a possibly null
    * filter directly, with no registry lookup.
    */
   OctostreamProtocol(AbstractRoute transport, ConnectionFactory octoProtocol, ValueMap filter) {
      super(filter);
      this.transport = transport;
      this.octoProtocol = octoProtocol;
   }

   /**
    * A null name or one absent from the registry raises ChainedException, so this constructor
    * never leaves octoProtocol null.
    */
   public OctostreamProtocol(String name, AbstractRoute transport) throws ChainedException {
      super((ValueMap)null);
      if(name == null) {
         throw new ChainedException("Octostream protocol must be specified");
      } else {
         ConnectionFactory protocol = (ConnectionFactory)PROTOCOL_REGISTRY.transform(name);
         this.octoProtocol = protocol;
         if(protocol == null) {
            throw new ChainedException("Unknown octostream protocol '" + name + "'");
         } else {
            this.transport = transport;
         }
      }
   }

   @Override
   public final BodyHolder createStream(SocketSystem dispatcher) {
      if(dispatcher.system.settings.enabled) {
         Log.logWithLevel("Listen: " + this, 15, "socksys");
      }

      return PacketDispatcher.create(this, dispatcher);
   }

   @Override
   public final Transport withFilter(Rewriter rewriter) {
      // Route and filter both go through the rewriter; a new instance is built only when either
      // comes back as a different object.
      AbstractRoute route = rewriter.rewriteUr(this.transport);
      ValueMap filter = rewriter.rewriteTerm(this);
      if(route != this.transport || filter != this.attributes) {
         return new OctostreamProtocol(route, this.octoProtocol, filter);
      } else {
         return this;
      }
   }

   @Override
   protected final XmlElement buildElement(ObjectHashMap attributes) {
      LinkedList children = new LinkedList();
      attributes.put("protocol", this.octoProtocol.name());
      // a port/prefix/address chain is flattened into attributes; anything else becomes a child element
      if(this.transport instanceof PortConnector && this.isCompatibleWith(this.transport)) {
         PortConnector portConnector = (PortConnector)this.transport;
         if(portConnector.inner instanceof PrefixedSource && portConnector.isCompatibleWith(portConnector.inner)) {
            PrefixedSource prefixed = (PrefixedSource)portConnector.inner;
            // Flattening needs all three links of the expected types, each compatible with its
            // parent; the result carries octoport, an optional prefix and the endpoint's
            // attributes, with no children.
            if(prefixed.delegate instanceof UdpEndpoint && prefixed.isCompatibleWith(prefixed.delegate)) {
               attributes.put("octoport", Integer.toString(portConnector.port));
               if(prefixed.protocolVersion != -1) {
                  attributes.put("prefix", Integer.toString(prefixed.protocolVersion));
               }

               ((UdpEndpoint)prefixed.delegate).describeTo(attributes);
               return new XmlElement("octostream", attributes, children);
            }
         }
      }

      children.add(this.transport.getElement());
      return new XmlElement("octostream", attributes, children);
   }

   @Override
   public final Appender transform(Appender out) {
      // Text form is the transport's text, '+', then the protocol name; e.g. a transport written
      // as T with protocol p gives T+p.
      return this.transport.transform(out).appendChar('+').appendStringOrNull(this.octoProtocol.name());
   }

   @Override
   public final Exchange connect(SocketSystem dispatcher, ProxyConnectInfo proxyInfo, OctoBuffer initialData) {
      if(dispatcher.system.settings.enabled) {
         Log.logWithLevel("Connect: " + this + " with " + proxyInfo, 15, "socksys");
      }

      // Tunnelling needs a tunnel request in the proxy info and a port over a prefix source with
      // protocolVersion -1 over a UDP endpoint.
      if(proxyInfo != null && proxyInfo.proxyTunnel && this.transport instanceof PortConnector) {
         PortConnector portConnector = (PortConnector)this.transport;
         if(portConnector.inner instanceof PrefixedSource) {
            PrefixedSource prefixed = (PrefixedSource)portConnector.inner;
            if(prefixed.protocolVersion == -1 && prefixed.delegate instanceof UdpEndpoint) {
               // e.g. address h, port 5000 and protocol p give the target "h:5000:p".
               String target = ((UdpEndpoint)prefixed.delegate).address + ":" + portConnector.port + ":" + this.octoProtocol.name();
               return TcpAddress.connectViaProxy(dispatcher, this, target, proxyInfo, initialData);
            }
         }
      }

      // The exchange is returned immediately; further work is left to the DSocketConnectTask
      // queued on the route's new connection.
      Exchange exchange = new Exchange(dispatcher, this, initialData);
      DatagramConnection connection = this.transport.createStream(dispatcher, proxyInfo);
      connection.addRunnable(new DSocketConnectTask(this, connection, exchange, initialData));
      return exchange;
   }

   final void connectVia(DatagramSocketBase socket, OctoBuffer initialData, Exchange exchange) {
      // The accepted-side descriptor takes the socket's packet as its route and this factory, with
      // no filter.
      OctostreamProtocol accepted = new OctostreamProtocol(socket.getPacket(), this.octoProtocol, null);
      String params = (String)this.getAttribute(AddressProperty.CLIENT_PARAMS);
      StreamSocket stream = new StreamSocket(socket, params, accepted, this, null);
      socket.setListener(stream);
      // flushIfDone is called when there is no initial data or when writing it reports zero or
      // fewer bytes.
      if(initialData != null) {
         if(stream.write((DataReader)initialData) <= 0) {
            stream.flushIfDone();
         }
      } else {
         stream.flushIfDone();
      }

      stream.attachHandler(exchange);
   }

   @Override
   public final boolean isSameKind(Object other) {
      boolean same = false;
      if(other instanceof OctostreamProtocol) {
         OctostreamProtocol protocol = (OctostreamProtocol)other;
         if(this.transport.equals(protocol.transport) && this.octoProtocol == protocol.octoProtocol) {
            same = true;
         }
      }

      return same;
   }

   @Override
   public final int rank() {
      // Ranks 30 above its route; e.g. a route of rank 10 gives 40.
      return this.transport.rank() + 30;
   }

   @Override
   public final int hashCode() {
      // Depends only on the route, so instances over equal routes share a hash whatever their
      // protocol.
      return this.transport.hashCode() - 1992814333;
   }

   @Override
   public final AbstractConnectionMethod parent() {
      return this.transport;
   }
}
