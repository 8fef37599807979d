/*
 * Callback receiving a name paired with an integer count.
 */
package app.net.callbacks;

public interface NameCountCallback {
	public void onName(String name, int count);
}
