/*
 * Final TunnelHandler subclass that adds no members of its own.
 */
package app.net;

public final class DefaultTunnelHandler extends TunnelHandler {
}
