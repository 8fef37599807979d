package app.net;

import app.collections.ObjectHashMap;
import app.collections.RingDeque;
import app.collections.ValueMap;
import app.core.Appender;
import app.core.ArrayUtil;
import app.core.OctoBuffer;
import app.xml.XmlElement;

/**
 * A transport with several alternatives (the "choose" element of an address configuration).
 * Connecting tries the alternatives in order until one connects. Listening listens on all of them,
 * and the listener's address follows the addresses they actually listen on.
 */
public final class ChoiceNode extends Transport {

   /** The alternatives, in the order they are tried. */
   final Transport[] children;
   /** The alternatives as one address set. */
   final AddressSet alternatives;
   /** Shared by the nodes a listener's address is rebuilt into, so they stay the same choice. */
   final Object tag;

   public ChoiceNode(Transport[] items) {
      this(AddressSet.ofArray(items), items, new Object());
   }

   ChoiceNode(AddressSet alternatives, Transport[] items, Object tag) {
      this(alternatives, items, tag, null);
   }

   private ChoiceNode(AddressSet alternatives, Transport[] items, Object tag, ValueMap attributes) {
      super(attributes);
      this.alternatives = alternatives;
      this.children = items;
      this.tag = tag;
   }

   /**
    * Listens on every alternative; each accepted channel goes to the one listener returned.
    */
   @Override
   public final BodyHolder createStream(SocketSystem s) {
      if (s.system.settings.enabled) {
         Log.logWithLevel("Listen: " + this, 15, "socksys");
      }
      final ListenerSocket listener = new ListenerSocket(s, this);
      final BodyHolder[] holders = new BodyHolder[this.children.length];
      for (int i = 0; i < holders.length; i++) {
         holders[i] = this.children[i].open(s, listener);
         listener.addChild(holders[i]);
      }
      // The address is brought up to date each time an alternative is listening.
      final RouteUpdater updater = new RouteUpdater(this, holders, listener);
      for (int i = 0; i < holders.length; i++) {
         holders[i].execute(updater);
      }
      return listener;
   }

   @Override
   public final Exchange connect(SocketSystem s, ProxyConnectInfo info, OctoBuffer data) {
      if (s.system.settings.enabled) {
         Log.logWithLevel("Connect: " + this, 15, "socksys");
      }
      final Exchange result = new Exchange(s, this, data);
      new ChoiceAttempt(this, result, s, info, data).next();
      return result;
   }

   @Override
   public final Transport withFilter(Rewriter r) {
      boolean unchanged = true;
      final Transport[] items = new Transport[this.children.length];
      for (int i = 0; i < items.length; i++) {
         items[i] = r.rewriteFlow(this.children[i]);
         if (items[i] != this.children[i]) {
            unchanged = false;
         }
      }
      final ValueMap attributes = r.rewriteTerm(this);
      if (unchanged && attributes == this.attributes) {
         return this;
      }
      return new ChoiceNode(unchanged ? this.alternatives : AddressSet.ofArray(items),
            unchanged ? this.children : items, this.tag, attributes);
   }

   /** Written as "[a|b]+choice". */
   @Override
   public final Appender transform(Appender dst) {
      dst.appendChar('[');
      for (int i = 0; i < this.children.length; i++) {
         if (i != 0) {
            dst.appendChar('|');
         }
         this.children[i].transform(dst);
      }
      dst.appendChar(']');
      return dst.appendStringOrNull("+choice");
   }

   @Override
   protected final XmlElement buildElement(ObjectHashMap attributes) {
      final XmlElement[] elements = new XmlElement[this.children.length];
      for (int i = 0; i < elements.length; i++) {
         elements[i] = this.children[i].getElement();
      }
      final XmlElement element = new XmlElement("choose", attributes);
      element.setChildren(new RingDeque(elements, false));
      return element;
   }

   @Override
   protected final boolean isSameKind(Object other) {
      return other instanceof ChoiceNode && ArrayUtil.equalElements(this.children, ((ChoiceNode) other).children);
   }

   /** A choice ranks as its highest-ranked alternative. */
   @Override
   public final int rank() {
      int result = 0;
      for (int i = 0; i < this.children.length; i++) {
         result = Math.max(result, this.children[i].rank());
      }
      return result;
   }

   @Override
   public final AbstractConnectionMethod[] children() {
      return this.children;
   }

   @Override
   public final int hashCode() {
      int result = 518241;
      for (int i = 0; i < this.children.length; i++) {
         result = result * 19 + this.children[i].hashCode();
      }
      return result;
   }

   @Override
   public final AbstractConnectionMethod parent() {
      return this.children.length == 1 ? this.children[0] : null;
   }
}
