package app.operation;

import app.core.OctoBuffer;
import app.net.ChannelHandle;
import app.net.Stoppable;

/**
 * Read handler of a ReadOperation, called when its source has data: reads at most the
 * operation's capacity into its buffer until the minimum has arrived (Ok), or the stream ends
 * first (40103).
 */
public final class ReadLoop implements Stoppable {
  final ReadOperation owner;

  ReadLoop(ReadOperation owner) {
    this.owner = owner;
  }

  @Override
  public final void stop() {
    ChannelHandle source = ReadOperation.sourceOf(this.owner);
    OctoBuffer buffer = ReadOperation.bufferOf(this.owner);
    while (ReadOperation.remainingOf(this.owner) > 0) {
      int count = source.read(buffer, ReadOperation.capacityOf(this.owner));
      if (count == -1) {
        ReadOperation.finishWith(this.owner, 40103);
        return;
      }
      if (count == 0) {
        return;
      }
      ReadOperation.setRemaining(this.owner, ReadOperation.remainingOf(this.owner) - count);
      ReadOperation.setCapacity(this.owner, ReadOperation.capacityOf(this.owner) - count);
    }
    ReadOperation.finishWith(this.owner, 40001);
  }

  @Override
  public final String toString() {
    return "ReadLoop of " + this.owner;
  }
}
