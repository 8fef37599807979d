/*
 * Listener that performs the handshake for HTTP-carried streams. Each incoming request gets a
 * fresh id, a negotiated protocol version and a 200 octet-stream reply. An HttpStream for that
 * client is then built and handed on through onData. onResult rewrites a listened /init address to
 * its base path and stores it as currentStream, whose address is the base for each new stream's
 * path. nextId starts from a random int and goes up by one per request.
 */
package app.net;

import app.core.ArrayUtil;
import app.core.ByteSource;
import app.core.ByteUtil;
import app.core.DataReader;
import app.core.EndOfBufferException;
import app.core.OctoBuffer;
import app.core.StringFormatUtils;

public final class HttpHandshakeStream extends ListenerSocket
  implements TransportHandler
{
  final HttpStreamConnector origin;
  private final SocketSystem transport;
  private final HttpAddress initialRequest;
  HttpStreamConnector currentStream;
  private long nextId;

  HttpHandshakeStream(HttpStreamConnector transport, SocketSystem initialRequest, HttpAddress requestStream)
  {
    super(initialRequest, transport);
    this.origin = transport;
    this.transport = initialRequest;
    this.initialRequest = requestStream;
    this.currentStream = transport;
    this.nextId = ByteUtil.RANDOM.nextInt();
  }

  public final int getCount()
  {
    return 1048576;
  }

  /**
   * Any address other than the initial one must end in /init; those five characters are dropped,
   * e.g. /a/init becomes /a, and a stream for that path becomes the address listened on.
   */
  protected final void onResult(AbstractConnectionMethod address)
  {
    // Results for the initial address stop here; only derived addresses reach super.onResult.
    if (address != this.initialRequest) {
      HttpAddress httpAddr = (HttpAddress)address;
      String requestPath = httpAddr.path;
      if (!requestPath.endsWith("/init"))
        Assert.assertLogged(false, "prirono.socket3.stream.http.SocketAddressHttpStream.java(SocketAddressHttpStream.java:196)");
      HttpAddress orig = httpAddr.withPath(StringFormatUtils.dropSuffix(requestPath, 5));
      this.currentStream = new HttpStreamConnector(orig, this.origin.attributes);
      super.onResult(this.currentStream);
    }
  }

  public final void onEvent(HttpRequest request)
  {
    long id = this.nextId++;
    // The int cast keeps the low 32 bits of id, e.g. 0x100000005 gives 5.
    int shortId = (int)(0xFFFFFFFF & id);
    DataReader data = request.getHeader().getBodyStream();

    // Version stays 1 when the body is no longer than the magic prefix or does not start with it.
    int version = 1;
    try {
      if (data.available() > HttpStreamConnector.magicBytes().length) {
        if (ArrayUtil.arraysEqual(data.bytesRange(0, HttpStreamConnector.magicBytes().length), HttpStreamConnector.magicBytes())) {
          data.seek(HttpStreamConnector.magicBytes().length);
          version = data.next();
        }
        // The magic prefix as it looks after a Latin-1 to UTF-8 recoding
        else if (data.peekInt(0) == 1861205949) {
          Log.logWithLevel(this + " : magic bytes seems to have been recoded from Latin-1 to UTF-8", 5, "httpstream");
        }
      }
    }
    catch (EndOfBufferException e)
    {
      // A body too short for these reads ends the handshake with a not-found reply.
      Log.logWithLevel("Error in SocketAddressHttp11Stream handshake with " + request.getInput().toString(), 10, "httpstream");

      request.sendNotFound();
      return;
    }

    // Versions above 2 are lowered to 2, e.g. a requested 5 becomes 2; zero or less is refused.
    version = Math.min(version, 2);
    if (version <= 0) {
      Log.logWithLevel("Error in SocketAddressHttp11Stream handshake with " + request.getInput().toString() + ", illegal protocol version", 10, "httpstream");

      request.sendNotFound();
    } else {
      // The reply body carries the id as a string, then the version, then the short id.
      OctoBuffer responseBuffer = new OctoBuffer();
      responseBuffer.writeString(Long.toString(id));
      responseBuffer.write(version);
      responseBuffer.writeInt(shortId);
      String httpVer = request.getHeader().getVersion();
      boolean http_11 = (httpVer != null) && (httpVer.equalsIgnoreCase("HTTP/1.1"));

      HttpResponse answer = new HttpResponse();
      answer.setStatusCode(200);
      // The reply uses HTTP/1.1 only when the request did, otherwise HTTP/1.0.
      answer.parsePragmas(http_11 ? "HTTP/1.1" : "HTTP/1.0");
      answer.setHeader(HeaderName.cacheControl, "no-cache");
      answer.setContentType("application/octet-stream");
      answer.setBody((ByteSource)responseBuffer);

      Endpoint clientAddress = request.getInput().rootMethod();
      request.sendResponse(answer);
      // Each stream lives at the current base path plus /id, e.g. base /a and id 42 give /a/42.
      HttpAddress clonedAddress = this.currentStream.address.withPath(this.currentStream.address.path + "/" + id);

      HttpStreamConnector tmpAddress = new HttpStreamConnector(new HttpAddress(clientAddress, "/(client)", "http://" + clientAddress.toString()));

      HttpStream instance = new HttpStream(this.transport.settings, this.currentStream, tmpAddress, this.transport, clonedAddress, data, version, shortId);

      onData(null, instance);
    }
  }
}
