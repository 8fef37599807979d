package app.operation;

import app.core.ChainedException;
import app.core.OctoBuffer;
import app.net.HeaderReader;
import app.net.Log;
import app.net.StatusListener;
import app.net.Stoppable;

/**
 * Read handler of a HeaderReadOperation, called when its socket has data: feeds what arrives to the
 * header parser and reports each read to the status listener. The operation ends Ok once the
 * header is parsed and, unless the rest is left in the socket (extractable), the content has
 * been read; 40103 if the stream ends before that, 40029 if the data cannot be parsed.
 */
public final class StreamReadHandler implements Stoppable {
  final HeaderReadOperation owner;

  StreamReadHandler(HeaderReadOperation owner) {
    this.owner = owner;
  }

  @Override
  public final void stop() {
    OctoBuffer buffer = HeaderReadOperation.getBuffer(this.owner);
    HeaderReader parser = HeaderReadOperation.getParser(this.owner);
    int count = HeaderReadOperation.getSocket(this.owner).read(buffer);
    if (count == -1) {
      // Without Content-Length the content lasts until the end of the stream.
      HeaderReadOperation.finishWith(this.owner, parser.hasHeader() && parser.contentRemaining() <= 0 ? 40001 : 40103);
      return;
    }
    if (count == 0) {
      return;
    }
    StatusListener listener = HeaderReadOperation.getListener(this.owner);
    if (listener != null) {
      listener.onStatus(count);
    }
    try {
      parser.feedBytes(buffer);
    } catch (ChainedException e) {
      Log.logWithSource(e, "When reading from " + HeaderReadOperation.getSocket(this.owner), 10, "OpStream");
      HeaderReadOperation.finishWith(this.owner, 40029);
      return;
    }
    if (parser.hasHeader() && (HeaderReadOperation.isExtractable(this.owner) || parser.contentRemaining() == 0)) {
      HeaderReadOperation.finishWith(this.owner, 40001);
    }
  }

  @Override
  public final String toString() {
    return "StreamReadHandler of " + this.owner;
  }
}
