package fi.eldelin.ce;

/**
 * Enum-style class for load results. Codes continue sequentially after OK.
 */
public final class SectionManagerListener$ResultCode {
	/**
	 * OK takes its code from native code and sets the counter from it. NO_NETWORK, TIMEOUT and
	 * XML_ERROR are OK + 1, + 2 and + 3; for example, OK = 0 gives 0 to 3.
	 */
	public final static SectionManagerListener$ResultCode OK = new SectionManagerListener$ResultCode(
			"OK", SwigContentEngineJNI.SectionManagerListener_OK_get());
	public final static SectionManagerListener$ResultCode NO_NETWORK = new SectionManagerListener$ResultCode(
			"NO_NETWORK");
	public final static SectionManagerListener$ResultCode TIMEOUT = new SectionManagerListener$ResultCode(
			"TIMEOUT");
	public final static SectionManagerListener$ResultCode XML_ERROR = new SectionManagerListener$ResultCode(
			"XML_ERROR");
	
	public final int swigValue() {
		return swigValue;
	}
	
	public final String toString() {
		return swigName;
	}
	
	/**
	 * The direct index works only when the codes equal their array positions, which holds when OK
	 * is 0. Other codes are found by a scan, and an unknown code throws IllegalArgumentException.
	 */
	public static SectionManagerListener$ResultCode swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum "
				+ SectionManagerListener$ResultCode.class + " with value "
				+ swigValue);
	}
	
	@SuppressWarnings("unused")
	private SectionManagerListener$ResultCode(String swigName) {
		this.swigName = swigName;
		swigValue = swigNext++;
	}
	
	@SuppressWarnings("unused")
	private SectionManagerListener$ResultCode(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue + 1;
	}
	
	@SuppressWarnings("unused")
	private SectionManagerListener$ResultCode(String swigName,
			SectionManagerListener$ResultCode swigEnum) {
		this.swigName = swigName;
		swigValue = swigEnum.swigValue;
		swigNext = swigValue + 1;
	}
	
	private final String swigName;
	private final int swigValue;
	/**
	 * The constants run before this initializer, so resetting the counter to 0 here does not
	 * affect them.
	 */
	private static int swigNext = 0;
	
	/**
	 * Keep in declaration order so a code can index its own constant.
	 */
	private static SectionManagerListener$ResultCode[] swigValues = {
			OK,
			NO_NETWORK,
			TIMEOUT,
			XML_ERROR };
}
