/*
 * Declares no members of its own; it only extends ConnectionHandler.
 */
package app.net;

public interface HttpEvents extends ConnectionHandler {
}
