package fi.eldelin.fuugo.utils;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small helpers with no better home.
 */
public class Utils {

	/**
	 * Next value for generateViewId. Generated ids start at 1 and stay below 0x00FFFFFF, so they
	 * never collide with aapt's ids (0x7f......).
	 */
	private static final AtomicInteger nextViewId = new AtomicInteger(1);

	private Utils() {
	}

	/**
	 * A view id that is unique within the process, for views created in code.
	 */
	public static int generateViewId() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		}
		for (;;) {
			final int result = nextViewId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (nextViewId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
