package app.net.callbacks;

/**
 * Offers both a single name-count pair and a batch form.
 */
public interface NameCountArrayCallback {
    public void onNameCount(String name, int count);
    public void onNameCounts(String[] names, int[] counts);
}
