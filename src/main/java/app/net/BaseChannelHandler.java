/*
 * Abstract ChannelBinding subclass that only passes its component and id up.
 */
package app.net;

import app.operation.SyncTSComponent;

public abstract class BaseChannelHandler extends ChannelBinding {
  public BaseChannelHandler(SyncTSComponent component, int id) {
    super(component, id);
  }
}
