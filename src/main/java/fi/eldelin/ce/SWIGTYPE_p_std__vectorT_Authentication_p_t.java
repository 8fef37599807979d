/*
 * Holds an unowned native address for SWIGTYPE_p_std__vectorT_Authentication_p_t, exposing no
 * element access; getCPtr returns 0 for null.
 */
package fi.eldelin.ce;

public class SWIGTYPE_p_std__vectorT_Authentication_p_t {
  private long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_Authentication_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_Authentication_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_Authentication_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
