/*
 * Callback receiving NetworkStatus updates from a network source.
 */
package app.platform.session.octo;

public interface MessageCallback {
	
	void onStatus(NetworkStatus status);
}
