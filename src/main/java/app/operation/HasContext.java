/*
 * Exposes the SyncTSComponent an object is associated with.
 */
package app.operation;

public interface HasContext {
  SyncTSComponent getContext();
}
