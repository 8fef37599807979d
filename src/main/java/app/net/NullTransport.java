/*
 * Transport that never works. Listening fails through listenOrFail with code 40106, and connect
 * returns a failed Exchange with 40003. The shared nullStream instance equals only itself, reports
 * no connection methods, ranks 1000 and renders as its name in parentheses, e.g. "(null-stream)".
 */
package app.net;

import app.collections.ValueMap;

import app.collections.ObjectHashMap;
import app.core.Appender;
import app.core.OctoBuffer;
import app.xml.XmlElement;

public final class NullTransport extends Transport {
   public static final Transport nullStream = new NullTransport("null-stream");
   final String name;

   public final BodyHolder createStream(SocketSystem system) {
      return ListenerSocket.listenOrFail(system, this, "Null address", 40106);
   }

   public final Transport withFilter(Rewriter rewriter) {
      return this;
   }

   protected final XmlElement buildElement(ObjectHashMap attributes) {
      if (this.name != "") {
         attributes.put("why", this.name);
      }

      return new XmlElement("unknown", attributes);
   }

   public final Appender transform(Appender appender) {
      return appender.appendChar('(').appendStringOrNull(this.name).appendChar(')');
   }

   protected final boolean isSameKind(Object other) {
      return other == this;
   }

   private NullTransport(String name) {
      super((ValueMap)null);
      this.name = name;
   }

   public final int rank() {
      return 1000;
   }

   /**
    * With mask 0, a CounterKey built for this transport gets no method letters.
    */
   public final int underlyingMethodMask() {
      return 0;
   }

   public final Exchange connect(SocketSystem system, ProxyConnectInfo info, OctoBuffer buffer) {
      return Exchange.createFailed(system, this, 40003);
   }

   public final int hashCode() {
      return this.name.hashCode();
   }

   public final AbstractConnectionMethod parent() {
      return null;
   }
}
