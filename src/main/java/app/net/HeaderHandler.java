/*
 * Takes incoming HTTP request headers, gives each a stream ID, and passes a new Http10Stream to
 * the registry. The stream wraps a channel created on the request, together with the request's
 * body stream. A new ID is generated when the accept header contains the client-ID header text.
 * Otherwise the ID is the request path without its first character. That ID must be non-empty and
 * not already in the ids set, or the request gets a not-found reply.
 */
package app.net;

import app.collections.ObjectSet;
import app.core.ByteUtil;
import app.core.OctoBuffer;

public final class HeaderHandler implements TransportHandler {
  final Http10Connector hub;
  private final SocketSystem transport;
  private final ListenerSocket registry;
  private final ObjectSet ids;
  private long nextId;

  HeaderHandler(Http10Connector hub, SocketSystem transport, ListenerSocket registry) {
    this.hub = hub;
    this.transport = transport;
    this.registry = registry;
    // Generated IDs count upward from a random int, not from zero.
    this.nextId = ByteUtil.RANDOM.nextInt();
    this.ids = new ObjectSet();
  }

  @Override public final int getCount() {
    return 4 << 20;
  }

  @Override public final void onEvent(HttpRequest request) {
    final HttpRequestHeader request1 = request.getHeader();
    Log.logWithLevel(this.hub + ": received header\n" + request1 + "\nfrom client",15,"socksys");

   // Grab and parse ID.
   final String id = request1.getHeader(Http10Connector.acceptHeader);
   // Example: path "/abc" gives "abc"; substring(1) needs the path to have at least one character.
   String id2      = request.getPath().substring(1);
   if (id != null&&id.contains(Http10Connector.clientIdHeader.toString())) {
     // Create a new ID
     id2 =  Long.toString(nextId++);
   } else if (id2.length() <= 0||!ids.add(id2)) {
     // Empty or duplicate ID
     Log.logWithLevel("Attempting to bind ID " + id2 + ", which is empty or duplicate." +
         " Header is " + request1 + "\n------------",
         10,"http10str");
     request.sendNotFound();
     return;
   }

   final Channel channel = request.createChannel(new OctoBuffer());
   final Http10Stream http10Stream = new Http10Stream(hub, transport, hub.delegate, channel, request1.getBodyStream(), id2);
   // The buffer argument is null; the stream itself carries the body.
   registry.onData(null, http10Stream);
  }
}
