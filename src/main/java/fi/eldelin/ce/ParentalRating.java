package fi.eldelin.ce;

/**
 * Handle of a native ParentalRating. Only the address is kept; this wrapper never frees it.
 */
public class ParentalRating {
  private long swigCPtr;

  protected ParentalRating(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ParentalRating obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
