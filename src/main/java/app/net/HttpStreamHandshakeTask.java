/*
 * Finishes the client side of an HTTP stream handshake when the loader's request is final. It
 * requires a 200 response and reads a handshake ID plus an optional revision byte from the body.
 * Once both are validated, it connects the exchange to a new HttpStreamSocket whose address is the
 * connector's path plus "/" and the ID. Every validation failure logs and fails the exchange with
 * the same status, 40104. A request that has not become final aborts the exchange instead, with a
 * reason built from the request.
 */
package app.net;

import app.operation.ShutdownReasons;
import app.core.ChainedException;
import app.core.ConfigParser;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.Tasks;

public final class HttpStreamHandshakeTask implements Runnable
{
    @Override
    public final void run()
    {
        stream.runOrAddHook(Tasks.checked(request));
        if (request.isFinal())
        {
            final HttpResponse response = request.getLoader();
            // A body that holds only the ID leaves the revision at 1.
            int bestRevision = 1;
            if (response.formatPragmas() != 200)
            {
               Log.logWithLevel("Error in SocketAddressHttp11Stream handshake: Client received response " + response, 10, "httpstream");
                stream.failWithStatus(40104);
                return;
            }
            final DataReader reader = response.getBodyStream();
            try
            {
                handshakeId = reader.readUtf();
                // The revision byte is read only when bytes remain after the UTF string, e.g. an
                // ID followed by byte 2 selects revision 2.
                if (!reader.isEmpty()) bestRevision = reader.next();
            }
            catch (EndOfBufferException e)
            {
                // Reached when the body ends before the UTF string is complete; the entity is
                // logged as text.
                Log.logWithSource(e, "SocketAddressHttpStream handshake error: received unexpected response entity:\n" + response.getBodyStream().readerAt(256).asString(), 10, "httpstream");
                stream.failWithStatus(40104);
                return;
            }
            if (handshakeId == null || handshakeId.length() == 0)
            {
               Log.logWithLevel("Handshake was completed for " + outer + " but the ID received is not legal.", 10, "httpstream");
                stream.failWithStatus(40104);
                return;
            }
            // Only revisions 1 and 2 are accepted.
            if (bestRevision <= 0 || bestRevision > 2)
            {
               Log.logWithLevel("Found no common protocol version. Received: " + bestRevision + ". We are: 2", 10, "httpstream");
                stream.failWithStatus(40104);
                return;
            }
            long shiftedValue = 0L;
            // In revision 2 the ID must also parse as a long; in revision 1 the value stays 0.
            if (bestRevision == 2)
            {
                try
                {
                    shiftedValue = ConfigParser.parseLong(handshakeId);
                }
                catch (ChainedException e)
                {
                   Log.logWithLevel("Handshake was completed for " + outer + " but the ID received is not legal.", 10, "httpstream");
                    stream.failWithStatus(40104);
                    return;
                }
            }
            // Masking with ~0L keeps every bit, so the cast just takes the low 32 bits, e.g.
            // 0x100000005 gives 5.
            final int lowerBits = (int)(shiftedValue & ~0L);
            // The socket address keeps the connector's owner, host and requirements, and adds the
            // ID as a new path segment.
            final HttpAddress httpAddress = new HttpAddress((outer.address.owner), outer.address.path + "/" + handshakeId, outer.address.hostName, outer.address.requirements);
            final HttpStreamSocket httpStreamSocket = new HttpStreamSocket(request.getContext(), outer, httpAddress, bestRevision, lowerBits);
            stream.onConnected(httpStreamSocket);
        }
        else
        {
            stream.abortWith(ShutdownReasons.reasonWithMessage(request, "httprequest"));
        }
    }
    
    HttpStreamHandshakeTask(final HttpStreamConnector outer, final Exchange stream, final UrlLoader request)
    {
        this.outer = outer;
        this.stream = stream;
        this.request = request;
    }
    
    /**
     * Set during run; it stays null if reading the body fails.
     */
    private String handshakeId;
    final HttpStreamConnector outer;
    private final Exchange stream;
    private final UrlLoader request;
}
