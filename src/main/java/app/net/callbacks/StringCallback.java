/*
 * Callback receiving a single informational string.
 */
package app.net.callbacks;

public interface StringCallback {

    public void onString(String info);
}
