package fi.eldelin.fuugo.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts where it is in use: shown in an image view (setDisplayed) and kept
 * in the memory cache (setCached). Once it has been shown and is neither shown nor cached any more,
 * its bitmap is recycled.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int displayCount = 0;
	private int cacheCount = 0;
	private boolean hasBeenDisplayed = false;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * Called by the image view as it starts (true) or stops (false) showing this drawable.
	 */
	public final void setDisplayed(boolean displayed) {
		synchronized (this) {
			if (displayed) {
				displayCount++;
				hasBeenDisplayed = true;
			} else {
				displayCount--;
			}
		}
		checkState();
	}

	/**
	 * Called by the memory cache as it takes (true) or drops (false) this drawable.
	 */
	final void setCached(boolean cached) {
		synchronized (this) {
			if (cached) {
				cacheCount++;
			} else {
				cacheCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		if (cacheCount <= 0 && displayCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}
}
