/*
 * A NoopShutdown that also carries the component returned by getContext. start does nothing
 * because the status is fixed at construction.
 */
package app.operation;

public final class ContextShutdown extends NoopShutdown implements Completable {
  @Override
  public final SyncTSComponent getContext() {
    return this.context;
  }
  
  @Override
  public final void start() {}
  
  public ContextShutdown(SyncTSComponent component, int status, Object reason) {
    super(status, reason);
    this.context = component;
  }
  
  private final SyncTSComponent context;
}
