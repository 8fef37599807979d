package app.net;

import app.operation.SubmittedTask;
import app.operation.SyncTSComponent;

/**
 * A stage of a recorder pipeline: the component it runs in (null for none), its order number
 * (stages run by ascending id) and the task told about its end.
 */
public abstract class ChannelBinding {
  protected final SyncTSComponent component;
  public final int id;
  protected SubmittedTask listener;

  protected ChannelBinding(SyncTSComponent component, int id) {
    this.component = component;
    this.id = id;
  }

  public final void setListener(SubmittedTask listener) {
    this.listener = listener;
  }

  @Override
  public String toString() {
    return getClass().getName() + "#" + id;
  }
}
