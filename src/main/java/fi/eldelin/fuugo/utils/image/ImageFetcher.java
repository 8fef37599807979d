package fi.eldelin.fuugo.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import fi.eldelin.fuugo.utils.image.ImageCache.ImageCacheParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into image views off the main thread. Images are downloaded into the
 * disk level of the attached ImageCache, decoded down to the size asked for (or the screen size)
 * and kept in its memory level. While an image loads, the view shows the loading image.
 */
public class ImageFetcher {

	private static final int TIMEOUT_MS = 10000;

	/** Shared by every fetcher, so a screen change does not multiply the download threads. */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	final Context context;
	private final String name;
	final Handler handler = new Handler(Looper.getMainLooper());
	/** The load each view waits for; only touched on the main thread. */
	final WeakHashMap pendingLoads = new WeakHashMap();
	ImageCache imageCache;
	private Bitmap loadingBitmap;
	volatile boolean exitTasksEarly = false;
	private boolean pauseWork = false;
	private final Object pauseLock = new Object();

	public ImageFetcher(Context context, String name) {
		this.context = context.getApplicationContext();
		this.name = name;
	}

	/**
	 * The image shown while an image loads.
	 */
	public final void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Attaches the cache named by params. Caches outlive activities (they are shared by name), so
	 * the fragment manager is not needed to keep them.
	 */
	public final void addImageCache(FragmentManager fragmentManager, ImageCacheParams params) {
		imageCache = ImageCache.getInstance(params);
	}

	/**
	 * While true, loads wait before they start (e.g. while a list flings).
	 */
	public final void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	/**
	 * While true, pending loads end without showing their images (the activity is paused).
	 */
	public final void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		setPauseWork(false);
	}

	/**
	 * Ends this fetcher's use of its cache: pending loads are dropped and the cache detached. The
	 * cache itself stays for the other activities that share it.
	 */
	public final void closeCache() {
		for (Iterator it = pendingLoads.values().iterator(); it.hasNext();) {
			((ImageLoadTask) it.next()).cancelled = true;
		}
		pendingLoads.clear();
		imageCache = null;
	}

	public final void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, 0, 0);
	}

	/**
	 * Shows the image at url in imageView, decoded to about width x height pixels (0 means the
	 * screen size). A later call for the same view replaces this one.
	 */
	public final void loadImage(String url, ImageView imageView, int width, int height) {
		if (url == null || url.length() == 0 || imageView == null) {
			return;
		}
		String key = width > 0 ? url + "@" + width + "x" + height : url;
		ImageLoadTask pending = (ImageLoadTask) pendingLoads.get(imageView);
		if (pending != null) {
			if (pending.key.equals(key)) {
				return;
			}
			pending.cancelled = true;
			pendingLoads.remove(imageView);
		}
		BitmapDrawable cached = imageCache != null ? imageCache.getBitmapFromMemCache(key) : null;
		if (cached != null) {
			imageView.setImageDrawable(cached);
			return;
		}
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		ImageLoadTask task = new ImageLoadTask(this, imageView, url, key, width, height);
		pendingLoads.put(imageView, task);
		executor.execute(task);
	}

	/**
	 * Blocks a load while work is paused. Returns false when the load should not go on.
	 */
	final boolean waitIfPaused(ImageLoadTask task) {
		synchronized (pauseLock) {
			while (pauseWork && !exitTasksEarly && !task.cancelled) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		return !exitTasksEarly && !task.cancelled;
	}

	/**
	 * Downloads (or finds in the disk cache) and decodes the image of a load. Runs on a worker
	 * thread. Null when the image cannot be had.
	 */
	final BitmapDrawable fetch(ImageLoadTask task) {
		ImageCache cache = imageCache;
		Bitmap bitmap = null;
		try {
			File file = cache != null ? cache.getCacheFile(task.url) : null;
			if (file != null) {
				if (!file.exists()) {
					download(task.url, file);
					cache.trimDiskCache();
				} else {
					file.setLastModified(System.currentTimeMillis());
				}
				bitmap = decode(file.getPath(), null, task.width, task.height);
			} else {
				byte[] data = download(task.url, null);
				bitmap = decode(null, data, task.width, task.height);
			}
		} catch (IOException e) {
			String message = "fetch() - ERROR - " + task.url + ": " + e;
		}
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new RecyclingBitmapDrawable(context.getResources(), bitmap);
		if (cache != null) {
			cache.addBitmapToCache(task.key, drawable);
		}
		return drawable;
	}

	/**
	 * Writes the body of url into file (through a temporary file, so a broken download leaves no
	 * file behind), or returns it when file is null.
	 */
	private static byte[] download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = new BufferedInputStream(connection.getInputStream());
			File tmp = file != null ? new File(file.getPath() + ".tmp") : null;
			OutputStream out = tmp != null ? new FileOutputStream(tmp) : new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (tmp != null) {
				if (!tmp.renameTo(file)) {
					tmp.delete();
					throw new IOException("cannot store " + file);
				}
				return null;
			}
			return ((ByteArrayOutputStream) out).toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Decodes a file (path) or bytes (data), sampled down while it stays at least width x height.
	 */
	private Bitmap decode(String path, byte[] data, int width, int height) {
		if (width <= 0 || height <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		} else {
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return path != null ? BitmapFactory.decodeFile(path, options)
				: BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	@Override
	public String toString() {
		return "ImageFetcher@" + name + ", cache=" + imageCache;
	}
}
