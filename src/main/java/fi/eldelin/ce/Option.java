package fi.eldelin.ce;

/**
 * Handle of a native Option. Only the address is kept; this wrapper never frees it.
 */
public class Option {
  private long swigCPtr;

  protected Option(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Option obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
