/*
 * Looks up a named property; the lookup may fail with ChainedException.
 */
package app.core;

public interface PropertySource
{
	Object getProperty(String name) throws ChainedException;
}
