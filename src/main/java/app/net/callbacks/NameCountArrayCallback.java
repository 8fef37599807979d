/*
 * Callback for one stream's name and count, or parallel arrays for many streams.
 */
package app.net.callbacks;

public interface NameCountArrayCallback {
    public void onCurrentStream(String name, int count);
    public void onMultiStreamInfo(String[] names, int[] counts);
}
