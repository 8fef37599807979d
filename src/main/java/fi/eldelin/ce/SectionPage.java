package fi.eldelin.ce;

/**
 * Java handle for a native SectionPage. owned decides whether delete() frees the native object.
 */
public class SectionPage {
	private long cPtr;
	protected boolean owned;
	
	protected SectionPage(long cPtr, boolean cMemoryOwn) {
		owned = cMemoryOwn;
		this.cPtr = cPtr;
	}
	
	protected static long getCPtr(SectionPage obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}
	
	public SectionPage(String name, String type, String version) {
		this(SwigContentEngineJNI.new_SectionPage(name, type, version), true);
	}
	
	/**
	 * A null Section is passed as pointer 0.
	 */
	public void addSection(Section obj) {
		SwigContentEngineJNI.SectionPage_addSection(cPtr, this, Section
				.getCPtr(obj), obj);
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Repeat calls do nothing once cPtr is 0.
	 */
	public synchronized void delete() {
		if (cPtr != 0) {
			if (owned) {
				owned = false;
				SwigContentEngineJNI.delete_SectionPage(cPtr);
			}
			cPtr = 0;
		}
	}
	
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof SectionPage)
			equal = ((SectionPage) obj).cPtr == this.cPtr;
		return equal;
	}
	
	public String getName() {
		return SwigContentEngineJNI.SectionPage_getName(cPtr, this);
	}
	
	/**
	 * Returns an owned vector that is freed with its wrapper.
	 */
	public VectorSection getSections() {
		return new VectorSection(SwigContentEngineJNI.SectionPage_getSections(
				cPtr, this), true);
	}
	
	/**
	 * Throws IllegalArgumentException if the native type code has no matching constant.
	 */
	public SectionPage$PageType getType() {
		return SectionPage$PageType.swigToEnum(SwigContentEngineJNI
				.SectionPage_getType(cPtr, this));
	}
	
	public String getVersion() {
		return SwigContentEngineJNI.SectionPage_getVersion(cPtr, this);
	}
	
	/**
	 * Low 32 bits of the pointer, consistent with equals().
	 */
	public int hashCode() {
		return (int) cPtr;
	}
	
}
