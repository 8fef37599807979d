/*
 * Decides whether a given HTTP response is accepted.
 */
package app.net;

public interface PacketAcceptor {
    boolean accepts(HttpResponse response);
}
