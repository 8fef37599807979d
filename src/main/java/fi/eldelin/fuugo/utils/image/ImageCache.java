package fi.eldelin.fuugo.utils.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Two-level image cache: decoded images in memory (least recently used go first) and downloaded
 * image files in a folder of the application's cache directory. Caches are shared by name, so
 * every activity that asks for "thumbnails" uses the same one.
 */
public class ImageCache {

	private static final HashMap caches = new HashMap();

	private final ImageCacheParams params;
	private final LruCache memoryCache;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		memoryCache = new ImageMemoryCache(params.memCacheSize);
		if (params.diskCacheDir != null) {
			params.diskCacheDir.mkdirs();
		}
	}

	/**
	 * The cache named params.uniqueName, made from params the first time it is asked for.
	 */
	static ImageCache getInstance(ImageCacheParams params) {
		synchronized (caches) {
			ImageCache cache = (ImageCache) caches.get(params.uniqueName);
			if (cache == null) {
				cache = new ImageCache(params);
				caches.put(params.uniqueName, cache);
			}
			return cache;
		}
	}

	/**
	 * Empties every cache, in memory and on disk (e.g. when the home screen changes and its
	 * images go out of use).
	 */
	public static void clearCaches() {
		synchronized (caches) {
			for (Iterator it = caches.values().iterator(); it.hasNext();) {
				((ImageCache) it.next()).clearCache();
			}
		}
	}

	private void clearCache() {
		memoryCache.evictAll();
		if (params.diskCacheDir != null) {
			File[] files = params.diskCacheDir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
		}
	}

	final BitmapDrawable getBitmapFromMemCache(String key) {
		return (BitmapDrawable) memoryCache.get(key);
	}

	final void addBitmapToCache(String key, BitmapDrawable drawable) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setCached(true);
		}
		memoryCache.put(key, drawable);
	}

	/**
	 * The file that holds (or will hold) the download of url, or null without a disk cache.
	 */
	final File getCacheFile(String url) {
		if (params.diskCacheDir == null) {
			return null;
		}
		return new File(params.diskCacheDir, hashKey(url));
	}

	/**
	 * Deletes the oldest files until the disk cache is within its size.
	 */
	final void trimDiskCache() {
		if (params.diskCacheDir == null) {
			return;
		}
		File[] files = params.diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (int i = 0; i < files.length; i++) {
			total += files[i].length();
		}
		if (total <= params.diskCacheSize) {
			return;
		}
		Arrays.sort(files, new FileAgeComparator());
		for (int i = 0; i < files.length && total > params.diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	private static String hashKey(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(url.getBytes());
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String hex = Integer.toHexString(0xFF & bytes[i]);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		}
	}

	@Override
	public String toString() {
		return "ImageCache@" + params.uniqueName;
	}

	/**
	 * Sizes and places of one cache. init fills in the defaults for the device.
	 */
	public static class ImageCacheParams {
		final Context context;
		public final String uniqueName;
		/** Bytes of decoded images kept in memory. */
		public int memCacheSize = 4 * 1024 * 1024;
		/** Bytes of downloaded files kept on disk. */
		public long diskCacheSize = 10 * 1024 * 1024;
		public File diskCacheDir;

		public ImageCacheParams(Context context, String uniqueName) {
			this.context = context;
			this.uniqueName = uniqueName;
		}

		/**
		 * Memory: an eighth of what the VM may use. Disk: the folder uniqueName in the
		 * application's cache directory.
		 */
		public final void init() {
			memCacheSize = Math.round(Runtime.getRuntime().maxMemory() / 8f);
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}
	}
}
