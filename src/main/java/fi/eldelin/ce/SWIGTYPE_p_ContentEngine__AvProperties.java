/*
 * Keeps an unowned native address for SWIGTYPE_p_ContentEngine__AvProperties; nothing here frees
 * it, and getCPtr maps null to 0.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_ContentEngine__AvProperties {
  private long swigCPtr;

  protected SWIGTYPE_p_ContentEngine__AvProperties(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_ContentEngine__AvProperties() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_ContentEngine__AvProperties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
