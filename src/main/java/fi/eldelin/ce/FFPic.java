package fi.eldelin.ce;

/**
 * Handle of a native FFPic (a decoded picture handed to PlayerListener.pictureReceived). Only
 * the address is kept; this wrapper never frees it.
 */
public class FFPic {
  private long swigCPtr;

  protected FFPic(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FFPic obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
