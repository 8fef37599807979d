/*
 * Checked exception that carries only a message, with no cause.
 */
package fi.eldelin.fuugo.library;

final class SocialLoginException extends Exception {
	SocialLoginException(String message) {
		super(message);
	}
}
