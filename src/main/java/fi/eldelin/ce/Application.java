/*
 * Application variant of AvContent over a native object; the base class gets the upcast address
 * and this class keeps the original for its calls, equals and hashCode.
 */
package fi.eldelin.ce;

public class Application extends AvContent 
{
  private long cPtr;
  
  protected Application(long cPtr, boolean memoryOwned) {
    super(SwigContentEngineJNI.SWIGApplicationUpcast(cPtr), memoryOwned);
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(Application obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  @Override
  public synchronized void delete() {
    if (cPtr != 0) {
      // Clears the inherited ownership flag before freeing, then always hands on to super.delete.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_Application(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Application)
      equal = ((Application)obj).cPtr == this.cPtr;
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  /**
   * Passes the type as its native integer and a null plugin as address zero; the new object is
   * owned.
   */
  public Application(long id, Plugin plugin, AvContent.AvType avType) {
    this(SwigContentEngineJNI.new_Application(id, Plugin.getCPtr(plugin), plugin, avType.swigValue()), true);
  }

  @Override
  protected void finalize() {
    delete();
  }
  
}
