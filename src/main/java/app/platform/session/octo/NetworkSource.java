/*
 * Source of network status: a current snapshot plus a registered change callback.
 */
package app.platform.session.octo;

public interface NetworkSource {

	void setCallback(MessageCallback callback);

	NetworkStatus getStatus();
	
}
