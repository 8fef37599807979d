/*
 * Declares no methods, so implementing it adds only a type.
 */
package app.net.callbacks;

public interface EmptyMarker {
}
