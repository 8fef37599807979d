package app.net;

/**
 * Declares no methods.
 */
public interface Marker4 {
  // Empty
}
