/*
 * Wraps a native related-content item as an AvContent, keeping its own handle alongside the upcast
 * one held by the base class. The public constructor creates and owns the native object from an
 * id, a search plugin and an AV type, and delete frees it before handing off to AvContent.
 */
package fi.eldelin.ce;

public class Related extends AvContent {
  private long swigCPtr;
  

  public Related(long id, Plugin searchPlugin, AvContent.AvType type) {
	  this(SwigContentEngineJNI.new_Related(id, Plugin.getCPtr(searchPlugin),
      searchPlugin, type.swigValue()), true);
  }
  
  protected Related(long cPtr, boolean cMemoryOwn) {
    super(SwigContentEngineJNI.SWIGRelatedUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Related obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Related(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Related)
      equal = ((Related)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
}
