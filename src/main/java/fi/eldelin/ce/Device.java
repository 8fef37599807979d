package fi.eldelin.ce;

/**
 * Handle of a native Device. Only the address is kept; this wrapper never frees it.
 */
public class Device {
  private long swigCPtr;

  protected Device(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Device obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
