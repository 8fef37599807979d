/*
 * Base for streams bound to an HttpAddress, starting in Decider.DEFAULT mode. Subclasses provide
 * name formatting, size and label, and toString formats the name with "(streaming)".
 */
package app.net;

abstract public class StreamBase extends app.operation.SchedulingShutdown implements app.net.ChannelHandle {
  public Object[] buffers;
  public Runnable completion;
  public app.net.Decider mode;
  public final app.net.HttpAddress address;
  protected HttpResponse output;

  protected StreamBase(final app.operation.SyncTSComponent SyncTSComponent,
          final app.net.HttpAddress address) {
    super(SyncTSComponent);
    this.mode=app.net.Decider.DEFAULT;
    this.address=address;
  }

  @Override
  public final int read(final app.core.OctoBuffer ob) {
    // read forwards to read(OctoBuffer, int) with 50000 as the limit.
    return this.read(ob,50000);
  }

  public abstract String formatName(final String text);
  public abstract long getSize();
  public abstract String getLabel();
  /**
   * Null until a subclass assigns output.
   */
  public final HttpResponse getOutput() {
    return this.output;
  }
  @Override
  public final String toString() {
    return this.formatName("(streaming)");
  }
}
