/*
 * Base for a connection destination that holds a primary and a fallback endpoint; its string form
 * is whatever describe() returns.
 */
package app.net;

public abstract class Destination {

	public Endpoint address;

	public Endpoint fallbackAddress;


	@Override
	public final String toString() {
		return describe();
	}

	public abstract boolean isSyn();
	
	public abstract String describe();

}
