/*
 * Mutable holder for the four attributes of an nwstatus element.
 */
package app.platform.session.octo;

public final class NetworkStatus {
    public String state;

    public String detailedState;
	
	public String type;
	
	public String subtype;
}
