/*
 * A stream client that stamps one fixed map of header pairs onto every stream it creates, as open
 * attributes set right after the base class builds the stream.
 */
package app.http.headers;

import app.collections.BidirectionalValueIterator;
import app.collections.ObjectHashMap;
import app.net.callbacks.NameCountCallbackReceiver;
import app.session.StreamClient;
import app.session.StreamPlayer;

public final class HeaderedRequest extends StreamClient {
   private ObjectHashMap headers;

   public HeaderedRequest(NameCountCallbackReceiver listener, String id, ObjectHashMap headers) {
      super(listener, id);
      this.headers = headers;
   }

   /**
    * Every entry of headers is copied onto the new stream. Keys and values are cast to String, so
    * a non-string entry throws ClassCastException here.
    */
   @Override
   public final StreamPlayer createStream(String notification) {
      StreamPlayer stream = super.createStream(notification);
      BidirectionalValueIterator entries = this.headers.entrySet();

      while(entries.hasNext()) {
         stream.setOpenAttribute((String)entries.next(), (String)entries.currentValue());
      }

      return stream;
   }
}
