/*
 * Declares no members, so implementing it only marks a class as being of this type.
 */
package app.net;

public interface ResolvableHost
{
}
