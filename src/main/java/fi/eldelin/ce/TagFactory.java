/*
 * Gives Java access to a native tag factory. getInstance and getTag both return non-owning
 * wrappers, and clearTags is forwarded to native code unchanged.
 */
package fi.eldelin.ce;

public class TagFactory {
  protected boolean owned;

  protected TagFactory(long cPtr, boolean cMemoryOwn) {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(TagFactory obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public static TagFactory getInstance() {
    long ptr=SwigContentEngineJNI.TagFactory_getInstance();
    // Each call builds a new wrapper, but equals compares pointers, so wrappers around the same
    // native instance are equal.
    return (ptr == 0) ? null : new TagFactory(ptr, false);
  }

  public void clearTags() {
    SwigContentEngineJNI.TagFactory_clearTags(nativePtr, this);
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      if (owned) {
        owned=false;
        // This line is reached only by an owning wrapper, which getInstance never creates. The
        // throw skips the next line, so nativePtr keeps its value.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      nativePtr=0;
    }
  }

@Override
  public boolean equals(Object obj) {
    return (obj instanceof TagFactory) && (((TagFactory)obj).nativePtr == this.nativePtr);
  }

  public Tag getTag(String id, String name, String uri) {
    long ptr=SwigContentEngineJNI.TagFactory_getTag(nativePtr, this, id, name, uri);
    return (ptr == 0) ? null : new Tag(ptr, false);
  }

@Override
  public int hashCode() {
    return (int) nativePtr;
  }

  private long nativePtr;
}
