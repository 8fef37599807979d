/*
 * Callback interface that receives an integer status code.
 */
package app.net;

public interface StatusListener {
	void onStatus(int iStatus);
}
