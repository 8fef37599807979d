package fi.eldelin.fuugo.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from font files in the assets. Custom fonts are used only after
 * enableFontCache; each file is then loaded once and its typeface kept.
 */
public class FontLoader {

	private static boolean cacheEnabled = false;
	private static final HashMap typefaces = new HashMap();

	private FontLoader() {
	}

	public static void enableFontCache() {
		cacheEnabled = true;
	}

	public static boolean isFontCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * The typeface of the asset fontName, e.g. "fonts/title.ttf". Throws RuntimeException when the
	 * asset is missing or not a font.
	 */
	public static Typeface loadTypeface(Context context, String fontName) {
		synchronized (typefaces) {
			Typeface typeface = (Typeface) typefaces.get(fontName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), fontName);
				if (cacheEnabled) {
					typefaces.put(fontName, typeface);
				}
			}
			return typeface;
		}
	}
}
