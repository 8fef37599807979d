/*
 * Wraps a native canvas built from an Android Surface or a raw window handle. Every constructor
 * except the protected address form creates a new native canvas that this wrapper owns and frees
 * in delete or finalize. Width and height go through native accessors, and getWindowId returns a
 * non-owning handle, or null for address zero.
 */
package fi.eldelin.ce;

import android.view.Surface;

public class Canvas {
  private long cPtr;
  protected boolean cMemOwn;
  protected Canvas(long cPtr, boolean cMemoryOwn) {
    cMemOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  public Canvas(Surface surface) {
    // The Surface is first converted to a native window address, and that address is then passed
    // to the native canvas constructor.
    this(SwigContentEngineJNI.new_Canvas(SwigContentEngineJNI.surfaceToNativeWindow(surface)), true /*should own this*/);
    String canvasString = "surface" + surface;
  }

  protected Canvas(SWIGTYPE_p_void windowId) {
    this(SwigContentEngineJNI.new_Canvas(SWIGTYPE_p_void.getCPtr(windowId)), true);
  }

  protected static long getCPtr(Canvas obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  public synchronized void delete() {
    if(cPtr != 0 && cMemOwn) {
      cMemOwn = false;
      SwigContentEngineJNI.delete_Canvas(cPtr);
    }
    cPtr = 0;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getHeight() {
    return SwigContentEngineJNI.Canvas_getHeight(cPtr, this);
  }

  public long getWidth() {
    return SwigContentEngineJNI.Canvas_getWidth(cPtr, this);
  }

  public SWIGTYPE_p_void getWindowId() {
    long cPtr = SwigContentEngineJNI.Canvas_getWindowId(this.cPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public void setHeight(long height) {
    SwigContentEngineJNI.Canvas_setHeight(cPtr, this, height);
  }

  public void setWidth(long width) {
    SwigContentEngineJNI.Canvas_setWidth(cPtr, this, width);
  }

}
