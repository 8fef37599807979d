/*
 * Wraps one native WifiApInfo record holding a channel, an encryption method, a mode, a signal
 * level and an SSID, and each getter and setter reads or writes one field through a
 * SwigContentEngineJNI accessor keyed by cPtr. The public constructor allocates and owns a new
 * record, while the protected one wraps an existing address, as VectorWifiApInfo.get does with
 * owned false.
 */
package fi.eldelin.ce;

public class WifiApInfo {
	private long cPtr;
	protected boolean owned;

	public WifiApInfo() {
		this(SwigContentEngineJNI.new_WifiApInfo(), true);
	}

	protected WifiApInfo(long cPtr, boolean owned) {
		this.owned = owned;
		this.cPtr = cPtr;
	}

	protected static long getCPtr(WifiApInfo _this) {
		return (_this == null) ? 0 : _this.cPtr;
	}

	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_WifiApInfo(cPtr);
			}
			cPtr = 0;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof WifiApInfo) {
			return ((WifiApInfo) o).cPtr == this.cPtr;
		}
		return false;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public int getChannel() {
		return SwigContentEngineJNI.WifiApInfo_channel_get(cPtr, this);
	}

	public WifiEncryptionMethod getEncryptionMethod() {
		// Throws IllegalArgumentException from swigToEnum if the stored native value matches no
		// WifiEncryptionMethod constant.
		return WifiEncryptionMethod.swigToEnum(SwigContentEngineJNI.WifiApInfo_encryptionMethod_get(cPtr, this));
	}

	public WifiMode getMode() {
		return WifiMode.swigToEnum(SwigContentEngineJNI.WifiApInfo_mode_get(cPtr, this));
	}

	public int getSignalLevel() {
		return SwigContentEngineJNI.WifiApInfo_signalLevel_get(cPtr, this);
	}

	public String getSsid() {
		return SwigContentEngineJNI.WifiApInfo_ssid_get(cPtr, this);
	}

	@Override
	public int hashCode() {
		// Keeps only the low 32 bits of the address, so 0x100000010 hashes to 16; equal addresses
		// still give equal hashes, which matches equals.
		long value = this.cPtr;
		return (int) value;
	}

	public void setChannel(int mChannel) {
		SwigContentEngineJNI.WifiApInfo_channel_set(cPtr, this, mChannel);
	}

	public void setEncryptionMethod(WifiEncryptionMethod mEncryptionMethod) {
		// A null argument throws NullPointerException before any native call, because swigValue is
		// read from it.
		SwigContentEngineJNI.WifiApInfo_encryptionMethod_set(cPtr, this, mEncryptionMethod.swigValue());
	}

	public void setMode(WifiMode mMode) {
		SwigContentEngineJNI.WifiApInfo_mode_set(cPtr, this, mMode.swigValue());
	}

	public void setSignalLevel(int mSignalLevel) {
		SwigContentEngineJNI.WifiApInfo_signalLevel_set(cPtr, this, mSignalLevel);
	}

	public void setSsid(String mSsid) {
		SwigContentEngineJNI.WifiApInfo_ssid_set(cPtr, this, mSsid);
	}

}
