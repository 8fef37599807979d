package fi.eldelin.ce;

/**
 * The engine itself: one instance per process, created by getInstance(apiUrl, user) once the
 * native libraries are loaded. It owns the plugins and the engine-wide properties.
 */
public class ContentEngine {
  private long swigCPtr;

  protected ContentEngine(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  /**
   * Loads the engine's native libraries in the given order, before getInstance. directory is what
   * Ce.init passes (its API URL). A library that cannot be loaded throws UnsatisfiedLinkError.
   */
  public static void loadNativeLibraries(String directory, String[] libraries) {
    SwigContentEngineJNI.ContentEngine_loadNativeLibraries(directory, libraries);
  }

  /**
   * Creates the engine on the first call; later calls return the same engine.
   */
  public static ContentEngine getInstance(String apiUrl, String user) {
    long cPtr = SwigContentEngineJNI.ContentEngine_getInstance__SWIG_0(apiUrl, user);
    return (cPtr == 0) ? null : new ContentEngine(cPtr, false);
  }

  /**
   * The engine created by getInstance(apiUrl, user), or null before that.
   */
  public static ContentEngine getInstance() {
    long cPtr = SwigContentEngineJNI.ContentEngine_getInstance__SWIG_1();
    return (cPtr == 0) ? null : new ContentEngine(cPtr, false);
  }

  public static String getVersionString() {
    return SwigContentEngineJNI.ContentEngine_getVersionString();
  }

  public void setProperty(String key, String value) {
    SwigContentEngineJNI.ContentEngine_setProperty(swigCPtr, this, key, value);
  }

  public VectorPlugin getPlugins() {
    return new VectorPlugin(SwigContentEngineJNI.ContentEngine_getPlugins(swigCPtr, this), true);
  }

  public void close() {
    SwigContentEngineJNI.ContentEngine_close(swigCPtr, this);
  }
}
