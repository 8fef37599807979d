/*
 * Callback receiving stream information as two strings.
 */
package app.net.callbacks;

public interface StringPairCallback {

	public void onStreamInfo(String string1, String string2);
}
