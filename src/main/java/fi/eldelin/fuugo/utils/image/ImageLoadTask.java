package fi.eldelin.fuugo.utils.image;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * One image load of an ImageFetcher, run on its worker threads. The view is held weakly, so a
 * closed screen is not kept alive by its pending loads.
 */
final class ImageLoadTask implements Runnable {

	final ImageFetcher fetcher;
	final WeakReference viewRef;
	final String url;
	final String key;
	final int width;
	final int height;
	volatile boolean cancelled = false;

	ImageLoadTask(ImageFetcher fetcher, ImageView view, String url, String key, int width, int height) {
		this.fetcher = fetcher;
		this.viewRef = new WeakReference(view);
		this.url = url;
		this.key = key;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		// A load that ends early still reports back (with no image), so its view stops waiting.
		BitmapDrawable drawable = null;
		if (fetcher.waitIfPaused(this) && viewRef.get() != null) {
			drawable = fetcher.fetch(this);
		}
		fetcher.handler.post(new ImageShowRunnable(this, drawable));
	}
}
