package fi.eldelin.ce;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of a wifi access point (WifiApInfo.getMode/setMode), carried as the native int. The native
 * constants are not known on this side, so swigToEnum hands out one shared instance per value;
 * compare them with ==.
 */
public final class WifiMode {
	private static final Map<Integer, WifiMode> VALUES = new HashMap<Integer, WifiMode>();
	private final int swigValue;

	private WifiMode(int swigValue) {
		this.swigValue = swigValue;
	}

	public static synchronized WifiMode swigToEnum(int swigValue) {
		WifiMode mode = VALUES.get(swigValue);
		if (mode == null) {
			mode = new WifiMode(swigValue);
			VALUES.put(swigValue, mode);
		}
		return mode;
	}

	public final int swigValue() {
		return swigValue;
	}

	@Override
	public final String toString() {
		return "WifiMode(" + swigValue + ")";
	}
}
