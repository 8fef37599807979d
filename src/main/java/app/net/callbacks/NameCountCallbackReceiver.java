/*
 * Takes a NameCountCallback through launch, the single method it declares.
 */
package app.net.callbacks;

public interface NameCountCallbackReceiver {

	public void launch(NameCountCallback cb);
}
