package fi.eldelin.ce;

/**
 * Handle of a native OptionGroup. Only the address is kept; this wrapper never frees it.
 */
public class OptionGroup {
  private long swigCPtr;

  protected OptionGroup(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OptionGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
