/*
 * Checked exception with no members of its own; being final, it cannot be subclassed.
 */
package app.net;

public final class CacheException extends Exception {
}
