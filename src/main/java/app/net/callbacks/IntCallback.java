/*
 * Callback receiving progress as a single int value.
 */
package app.net.callbacks;

public interface IntCallback {
	public void onProgress(int i);
}
