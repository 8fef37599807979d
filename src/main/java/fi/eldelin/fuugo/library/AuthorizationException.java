/*
 * Checked exception that carries only a message, with no cause.
 */
package fi.eldelin.fuugo.library;

final class AuthorizationException extends Exception {
	AuthorizationException(String message) {
		super(message);
	}
}
