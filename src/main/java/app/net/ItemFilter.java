/*
 * Predicate over endpoints: matches returns true for each Endpoint the implementation accepts.
 */
package app.net;

public interface ItemFilter {

    abstract boolean matches(Endpoint endpoint);
}
