/*
 * Field-less throwable; it extends Throwable directly, so catching Exception misses it.
 */
package app.net;

public final class DecodeException extends Throwable {
}
