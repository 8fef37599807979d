/*
 * Marker interface that declares no methods; implementing it adds no behaviour.
 */
package app.net;

public interface ExitHandlerMarker {
  // Empty
}
