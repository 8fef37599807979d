package app.operation;

import app.core.ChainedException;
import app.core.OctoBuffer;
import app.net.HeaderReader;
import app.net.Log;
import app.net.StatusListener;
import app.net.Stoppable;

/**
 * Read handler of a StreamOperation2, called when its socket has data: feeds what arrives to the
 * header parser and reports each read to the status listener. The operation ends Ok once the
 * header is parsed and, unless the rest is left in the socket (extractable), the content has
 * been read; 40103 if the stream ends before that, 40029 if the data cannot be parsed.
 */
public final class StreamReadHandler implements Stoppable {
  final StreamOperation2 owner;

  StreamReadHandler(StreamOperation2 owner) {
    this.owner = owner;
  }

  @Override
  public final void stop() {
    OctoBuffer buffer = StreamOperation2.getBuffer(this.owner);
    HeaderReader parser = StreamOperation2.getParser(this.owner);
    int count = StreamOperation2.getSocket(this.owner).read2(buffer);
    if (count == -1) {
      // Without Content-Length the content lasts until the end of the stream.
      StreamOperation2.isFinishedWith(this.owner, parser.hasHeader() && parser.contentRemaining() <= 0 ? 40001 : 40103);
      return;
    }
    if (count == 0) {
      return;
    }
    StatusListener listener = StreamOperation2.getListener(this.owner);
    if (listener != null) {
      listener.onStatus(count);
    }
    try {
      parser.feedBytes(buffer);
    } catch (ChainedException e) {
      Log.logWithSource(e, "When reading from " + StreamOperation2.getSocket(this.owner), 10, "OpStream");
      StreamOperation2.isFinishedWith(this.owner, 40029);
      return;
    }
    if (parser.hasHeader() && (StreamOperation2.isExtractable(this.owner) || parser.contentRemaining() == 0)) {
      StreamOperation2.isFinishedWith(this.owner, 40001);
    }
  }

  @Override
  public final String toString() {
    return "StreamReadHandler of " + this.owner;
  }
}
