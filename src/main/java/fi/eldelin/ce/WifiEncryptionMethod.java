/*
 * Type-safe enumeration of Wi-Fi encryption methods that maps each constant to the integer the
 * native layer uses, converting in both directions through swigValue and swigToEnum.
 */
package fi.eldelin.ce;

public final class WifiEncryptionMethod {
	/**
	 * Only ENCRYPTION_NONE takes its value from native code, and the next two constants continue
	 * counting from it, so if it were 0 they would be 1 and 2.
	 */
	public final static WifiEncryptionMethod ENCRYPTION_NONE = new WifiEncryptionMethod("ENCRYPTION_NONE", SwigContentEngineJNI.ENCRYPTION_NONE_get());
	public final static WifiEncryptionMethod ENCRYPTION_WEP = new WifiEncryptionMethod("ENCRYPTION_WEP");
	public final static WifiEncryptionMethod ENCRYPTION_WPA = new WifiEncryptionMethod("ENCRYPTION_WPA");

	private static WifiEncryptionMethod[] VALUES = new WifiEncryptionMethod[] { ENCRYPTION_NONE, ENCRYPTION_WEP, ENCRYPTION_WPA, };
	/**
	 * Static initializers run in textual order, so this reset to 0 happens only after all three
	 * constants have been numbered.
	 */
	private static int nextSwigValue = 0;
	private final int swigValue;
	private final String name;

	private WifiEncryptionMethod(String name) {
		this.name = name;
		this.swigValue = nextSwigValue++;
	}

	private WifiEncryptionMethod(String name, int swigValue) {
		this.name = name;
		this.swigValue = swigValue;
		nextSwigValue = swigValue + 1;
	}

	private WifiEncryptionMethod(String name, WifiEncryptionMethod swigEnum) {
		this.name = name;
		this.swigValue = swigEnum.swigValue;
		nextSwigValue = swigValue + 1;
	}

	public static WifiEncryptionMethod swigToEnum(int swigValue) {
		// This fast path applies when values equal array positions. With values 5, 6 and 7,
		// swigToEnum(6) fails the bound check 6 < 3, and the scan finds it at index 1.
		if (swigValue < VALUES.length && swigValue >= 0 && VALUES[swigValue].swigValue == swigValue)
			return VALUES[swigValue];
		for (int i = 0; i < VALUES.length; i++)
			if (VALUES[i].swigValue == swigValue)
				return VALUES[i];
		throw new IllegalArgumentException("No enum " + WifiEncryptionMethod.class + " with value " + swigValue);
	}

	public final int swigValue() {
		return swigValue;
	}

	@Override
	public final String toString() {
		return name;
	}
}
