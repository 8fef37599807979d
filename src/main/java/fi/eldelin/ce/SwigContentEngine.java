/*
 * Static helpers that pass straight to JNI entries: comparing two services, turning a native
 * plugin address into a Java object, and mapping a surface to a non-owned native window handle.
 */
package fi.eldelin.ce;

public class SwigContentEngine implements SwigContentEngineConstants {

  public static boolean _compare_services(Service first, Service second) {
    return SwigContentEngineJNI._compare_services(Service.getCPtr(first), first, Service.getCPtr(second), second);
  }
  
  public static Object downcastedPluginFactory(long cPtr) {
    return SwigContentEngineJNI.downcastedPluginFactory(cPtr);
  }

  public static SWIGTYPE_p_void surfaceToNativeWindow(Object surface) {
    long cPtr = SwigContentEngineJNI.surfaceToNativeWindow(surface);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

}
