/*
 * Declares a checked exception type with no members of its own beyond those inherited from
 * Exception.
 */
package app.net;

public final class ProtocolException extends Exception
{
}
