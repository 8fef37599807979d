/*
 * Advertisement variant of AvContent over a native object, keeping its own native address beside
 * the base address held by AvContent.
 */
package fi.eldelin.ce;

public class Advertisement extends AvContent 
{
  private long cPtr;
  
  protected Advertisement(long cPtr, boolean memoryOwned) {
    // The base class receives the address converted to its own native type, while this class keeps
    // the original for its calls, equals and hashCode.
    super(SwigContentEngineJNI.SWIGAdvertisementUpcast(cPtr), memoryOwned);
    this.cPtr = cPtr;
  }
  
  protected static long getCPtr(Advertisement obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }
  
  @Override
  public synchronized void delete() {
    if (cPtr != 0) {
      // Uses the ownership flag inherited from AvContent, cleared before the native delete;
      // super.delete runs afterwards in every case.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_Advertisement(cPtr);
      }
      cPtr = 0;
    }
    super.delete();
  }

  @Override
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Advertisement)
      equal = ((Advertisement)obj).cPtr == this.cPtr;
    return equal;
  }

  @Override
  public int hashCode() {
    return (int)cPtr;
  }

  public Advertisement(long id, Plugin plugin, AvContent.AvType avType) {
    this(SwigContentEngineJNI.new_Advertisement(id, Plugin.getCPtr(plugin), plugin, avType.swigValue()), true);
  }

  @Override
  protected void finalize() {
    delete();
  }
  
}
