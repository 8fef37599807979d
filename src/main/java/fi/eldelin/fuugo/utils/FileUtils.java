package fi.eldelin.fuugo.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers over the application's assets and private storage.
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * True when the asset at path (e.g. "audio/fanfare.mp3") can be opened.
	 */
	public static boolean assetExists(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Creates the file fileName in the private directory named directory (made if needed) unless
	 * it exists. Returns false when the file cannot be created.
	 */
	public static boolean writeInternalFile(Context context, String directory, String fileName) {
		File dir = context.getDir(directory, Context.MODE_PRIVATE);
		File file = new File(dir, fileName);
		try {
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
