/*
 * Creates a shutdown target bound to the given component.
 */
package app.operation;

public interface Factory {
  ShutdownTarget create(SyncTSComponent component);
}
