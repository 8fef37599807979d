/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package app.net;

public interface CounterSinkMarker {
}
