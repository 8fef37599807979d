package fi.eldelin.fuugo.utils.image;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The memory level of an ImageCache: counts entries by their bitmaps' bytes and tells recycling
 * drawables when they leave.
 */
final class ImageMemoryCache extends LruCache {

	ImageMemoryCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		BitmapDrawable drawable = (BitmapDrawable) value;
		int size = drawable.getBitmap().getByteCount();
		return size == 0 ? 1 : size;
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		if (oldValue instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) oldValue).setCached(false);
		}
	}
}
