/*
 * Forwards reading state and read/write handler registration to the handler returned by target(),
 * which each subclass supplies. transformReason additionally resets that target before letting the
 * superclass compute the reason.
 */
package app.net;

public abstract class DelegatingBase extends app.net.AbstractStream {
  public DelegatingBase(final app.operation.SyncTSComponent SyncTSComponent) {
    super(SyncTSComponent);
  }

  @Override
  public final boolean isReading() {
    return this.target().isReading();
  }

  @Override
  public final void setReadHandler(final Stoppable listener) {
    this.target().setReadHandler(listener);
  }

  @Override
  public final void setWriteHandler(final app.net.WriteHandler listener) {
    this.target().setWriteHandler(listener);
  }

  @Override
  protected final Object transformReason(int flags,final Object base) {
    // The target is reset before the superclass runs, so a stop always clears the delegate's state
    // as well.
    this.target().reset();
    return super.transformReason(flags,base);
  }

  @Override
  public final void clearReadHandler(final Stoppable listener) {
    this.target().clearReadHandler(listener);
  }

  @Override
  public final void clearWriteHandler(final app.net.WriteHandler listener) {
    this.target().clearWriteHandler(listener);
  }

  protected abstract app.net.InterestHandler target();
}
