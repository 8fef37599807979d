/*
 * Holds four build-description strings in a native object reached through JNI. The public
 * constructor allocates that object and owns it, and each getter and setter forwards the stored
 * address to a native field accessor. delete frees the object at most once when owned and zeroes
 * the address; finalize calls delete, and equality and hashing go by address.
 */
package fi.eldelin.ce;

public class BuildVersion {
  private long cPtr;
  protected boolean cMemOwn;

  public BuildVersion() {
    // Owning, so delete or finalize frees this native allocation.
    this(SwigContentEngineJNI.new_BuildVersion(), true);
  }

  protected BuildVersion(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(BuildVersion obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public synchronized void delete() {
    // Ownership is cleared before freeing, so a later finalize does not free again.
    if(cPtr != 0 && cMemOwn) {
      cMemOwn = false;
      SwigContentEngineJNI.delete_BuildVersion(cPtr);
    }
    cPtr = 0;
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof BuildVersion)
      equal = ((BuildVersion)obj).cPtr == this.cPtr;
    return equal;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getBuildDate() {
    return SwigContentEngineJNI.BuildVersion_buildDate_get(cPtr, this);
  }

  public String getOs() {
    return SwigContentEngineJNI.BuildVersion_os_get(cPtr, this);
  }

  public String getVariant() {
    return SwigContentEngineJNI.BuildVersion_variant_get(cPtr, this);
  }

  public String getVersion() {
    return SwigContentEngineJNI.BuildVersion_version_get(cPtr, this);
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  public void setBuildDate(String buildDate) {
    SwigContentEngineJNI.BuildVersion_buildDate_set(cPtr, this, buildDate);
  }

  public void setOs(String os) {
    SwigContentEngineJNI.BuildVersion_os_set(cPtr, this, os);
  }

  public void setVariant(String variant) {
    SwigContentEngineJNI.BuildVersion_variant_set(cPtr, this, variant);
  }

  public void setVersion(String version) {
    SwigContentEngineJNI.BuildVersion_version_set(cPtr, this, version);
  }

}
