/*
 * Wraps a native movie content item, built from an id, a Plugin and an AvType, with the base
 * AvContent given the upcast pointer.
 */
package fi.eldelin.ce;

/** Movie content item. **/

public class Movie extends AvContent {
  private long swigCPtr;

  protected Movie(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGMovieUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Movie obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Ownership is dropped before delete_Movie so that super.delete, which runs next, sees it
    // cleared.
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Movie(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }

  public Movie(long id, Plugin plugin, AvContent.AvType type) {
    // type.swigValue() passes the enum's native value.
    this(SwigContentEngineJNI.new_Movie(id, Plugin.getCPtr(plugin), plugin, type.swigValue()), true);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Movie)) return false;
    return ((Movie)obj).swigCPtr == swigCPtr;
  }

  @Override
  public int hashCode() {
    return (int)swigCPtr;
  }

}
