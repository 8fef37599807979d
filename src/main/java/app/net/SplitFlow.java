/*
 * A codec that joins several transports into one split connection. The constructor hashes the
 * flows and pairs them with counter keys, and withOptions rewrites each flow, rebuilding only when
 * something changed. open prepends port 645 and a marker to the initial data, gives each flow's
 * socket entry a route, and starts a connect session whose result feeds a split handshake.
 * createSession opens one port-645 endpoint per flow and gathers them into a listener. transform
 * and buildElement render the flows as text and as a "split4" element.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.collections.ValueMap;
import app.core.ArrayUtil;
import app.core.Appender;
import app.core.OctoBuffer;
import app.operation.ConnectSession;
import app.xml.XmlElement;

public final class SplitFlow extends Codec {

   /**
    * Public construction derives counter keys from the flows and gives no attributes.
    */
   public SplitFlow(Transport[] flows) {
      this(flows, CounterKey.createAll(flows), null);
   }

   public final Codec withOptions(Rewriter rewriter) {
      boolean unchanged = true;
      Transport[] newFlows = new Transport[this.flows.length];

      for (int i = 0; i < this.flows.length; ++i) {
         // This is a reference comparison, so unchanged stays true only if every rewritten flow is
         // the very same object.
         Transport newSubflow = rewriter.rewriteFlow(this.flows[i]);
         if (newSubflow != this.flows[i]) {
            unchanged = false;
         }

         newFlows[i] = newSubflow;
      }

      ValueMap newAttributes = rewriter.rewriteTerm(this);
      CounterKey[] newComponents;
      // With identical flows and the same attribute map, the codec returns itself. With identical
      // flows but new attributes, it reuses the existing flows and keys instead of recreating
      // them.
      if (unchanged) {
         if (newAttributes == this.attributes) {
            return this;
         }

         newFlows = this.flows;
         newComponents = this.components;
      } else {
         newComponents = CounterKey.createAll(newFlows);
      }

      SplitFlow result = new SplitFlow(newFlows, newComponents, newAttributes);
      return result;
   }

   final CounterKey[] components;

   private SplitFlow(Transport[] flows, CounterKey[] components, ValueMap attributes) {
      super(attributes);
      this.flows = flows;
      this.components = components;
      // The hash starts at 199832, and for each flow it is multiplied by 19 and the flow's hash is
      // added. For one flow with hash 1 this gives 199832*19+1 = 3796809. Flow order matters, and
      // the int arithmetic wraps silently.
      int temp = 199832;
      int length = flows.length;
      for (int i = 0; i < length; i++) {
         temp = temp * 19 + flows[i].hashCode();
      }

      this.hash = temp;
   }

   /**
    * The byte argument is ignored.
    */
   SplitFlow(Transport[] flows, CounterKey[] components, ValueMap attributes, byte unused) {
      this(flows, components, attributes);
   }

   public final Appender transform(Appender dst) {
      int i = 0;
      // A single flow is written bare, and several are written as [a|b], with "+split" appended in
      // both cases.
      if (this.flows.length == 1) {
         this.flows[0].transform(dst);
      } else {
         dst.appendChar('[');
         for (; i < this.flows.length; ++i) {
            if (i != 0) {
               dst.appendChar('|');
            }

            this.flows[i].transform(dst);
         }

         dst.appendChar(']');
      }

      return dst.appendStringOrNull("+split");
   }

   protected final boolean isSameKind(Object other) {
      boolean result;
      if (!(other instanceof SplitFlow)) {
         result = false;
      } else {
         SplitFlow m = (SplitFlow) other;
         // Kind equality compares the flow arrays element by element; the attributes are not
         // compared here.
         result = ArrayUtil.equalElements(this.flows, m.flows);
      }

      return result;
   }

   public final AbstractConnectionMethod[] getMethods() {
      return this.flows;
   }

   /**
    * A split connection ranks as its highest-ranked flow.
    */
   @Override
   public final int rank() {
      int result = 0;
      for (int i = 0; i < this.flows.length; ++i) {
         result = Math.max(result, this.flows[i].rank());
      }
      return result;
   }

   public final int hashCode() {
      return this.hash;
   }

   public final AbstractConnectionMethod parent() {
      // Returns the only flow of a one-flow split, and null in every other case.
      return this.flows.length == 1 ? this.flows[0] : null;
   }

   public final int capacity() {
      // The capacity is the smallest flow capacity minus 3. For capacities 1500 and 1400 it is
      // 1397, and with no flows it is Integer.MAX_VALUE - 3.
      int result = Integer.MAX_VALUE;

      for (Transport subFlow : this.flows) {
         result = Math.min(result, subFlow.capacity());
      }

      return result - 3;
   }

   public final StreamConnector open(SocketSystem pipe, ProxyConnectInfo handler, OctoBuffer data) {
      int flags;
      // Non-empty data gets flags 2147479553, and null or empty data gets 2147479552, one less.
      // Empty data is replaced by a new OctoBuffer(8, 0).
      if (data != null && !data.isEmpty()) {
         // large initial data is cut down to its first 4000 bytes
         if (data.available() >= 6000) {
            OctoBuffer truncated = new OctoBuffer(4020, (byte) 0);
            truncated.appendSpace(20);
            truncated.seek(20L);
            truncated.writeFrom(data, 4000);
            data = truncated;
         }

         SplitPipe.writeInitialBlock(data);
         flags = 2147479553;
      } else {
         data = new OctoBuffer(8, (byte) 0);
         flags = 2147479552;
      }

      // The marker is prepended first and 645 after it, so the data ends up laid out as 645,
      // marker A, then the payload.
      data.prependBytes(SplitSocket.markerBytesA);
      data.prependShort(645);
      SplitSocket.unsupported();
      StreamConnector connector = new StreamConnector(pipe, this);
      // Without a route handler, the connector fails with 40027 and is returned without any
      // session being started.
      if (handler == null) {
         connector.failWithStatus(40027);
      } else {
         CounterKey[] keys = this.components;
         SocketEntry[] entries = new SocketEntry[keys.length];
         SocketEntry.wrapAll(keys, entries);
         // A single entry takes the handler directly. Otherwise the handler is expanded into one
         // route per component, and entry i gets route i.
         if (entries.length == 1) {
            entries[0].route = handler;
         } else {
            ProxyConnectInfo[] routes = handler.expand(this.components.length);

            for (int i = 0; i < entries.length; ++i) {
               entries[i].route = routes[i];
            }
         }

         // The session is started and added as a checked child before its result handler is
         // queued. The handshake and the chunk buffer, capped at 4000, reach that handler.
         ConnectSession session = new ConnectSession(pipe.settings, new ConnectionIterator(this, entries, pipe, data));
         session.start();
         SplitHandshakeHandler handshake = new SplitHandshakeHandler(this, connector, entries, flags, session);
         ChunkBuffer chunk = new ChunkBuffer(SplitSocket.markerBytesB, "split3!", handshake);
         chunk.maxSize = 4000;
         connector.addCheckedChild(session);
         session.addRunnable(new ResultHandler(this, session, chunk, connector));
      }

      return connector;
   }

   public final ListeningSession createSession(SocketSystem socketSystem) {
      Listener splitPipe = new Listener(socketSystem.settings, this);
      SocketEntry[] entries = new SocketEntry[this.flows.length];
      BodyHolder[] streams = new BodyHolder[entries.length];

      // Each flow gets a packet handler that knows its index i and the shared entries array. Its
      // chunk buffer is built with marker A, and data is set to marker B, whereas open builds its
      // chunk buffer with marker B.
      for (int i = 0; i < entries.length; ++i) {
         StreamPacketHandler streamPacketHandler = new StreamPacketHandler(this, splitPipe, entries, i);
         ChunkBuffer chunk = new ChunkBuffer(SplitSocket.markerBytesA, "split3", streamPacketHandler);
         chunk.data = SplitSocket.markerBytesB;
         chunk.open = false;
         chunk.maxSize = 4000;
         streams[i] = new PortEndpoint(645, this.flows[i]).open(socketSystem, chunk);
      }

      // The listener receives all the streams together with an update task over the same streams
      // and entries.
      splitPipe.attachAll(streams, new StreamUpdateTask(this, streams, entries, splitPipe));
      return splitPipe;
   }

   protected final XmlElement buildElement(ObjectHashMap attributes) {
      XmlElement[] flowElements = new XmlElement[this.flows.length];

      // Child elements follow the order of the flows.
      for (int i = 0; i < flowElements.length; ++i) {
         flowElements[i] = this.flows[i].getElement();
      }

      XmlElement element = new XmlElement("split4", attributes);
      element.setChildren(new RingDeque(flowElements, false));
      return element;
   }

   public final Transport[] flows;
   private final int hash;
}
