/*
 * Extends Content with recommendation data (time, program, channel, URL) and details of the
 * recommending user, all held in a native object. Every accessor forwards to a native call using
 * this class's own handle, while the Content part receives an upcast handle in the constructor.
 * The public constructor creates and owns the native object from an id and a plugin, and delete
 * releases it once before letting Content clear its own handle.
 */
package fi.eldelin.ce;

public class Recommender extends Content {
  /**
   * Handle to the native Recommender; the base class keeps a separate, upcast handle to the same
   * object.
   */
  private long swigCPtr;
  
  public Recommender(long id, Plugin plugin) {
    this(SwigContentEngineJNI.new_Recommender(id, Plugin.getCPtr(plugin), plugin), true);
  }
  
  protected Recommender(long cPtr, boolean cMemoryOwn) {
    // The base class receives the handle converted to its own native type, while this class keeps
    // the unconverted one for its own calls.
    super(SwigContentEngineJNI.SWIGRecommenderUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Recommender obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0 && swigCMemOwn) {
      // Ownership is an inherited field; clearing it here, before the native delete, means
      // super.delete() below already sees it as false.
      swigCMemOwn = false;
      SwigContentEngineJNI.delete_Recommender(swigCPtr);
    }
    swigCPtr = 0;
    super.delete();
  }
  
  public void setRecommendationTime(String time) {
    SwigContentEngineJNI.Recommender_recommendationTime_set(swigCPtr, this, time);
  }
  
  public String getRecommendationTime() {
    return SwigContentEngineJNI.Recommender_recommendationTime_get(swigCPtr, this);
  }
  
  public void setRecommendedProgram(String program) {
    SwigContentEngineJNI.Recommender_recommendedProgram_set(swigCPtr, this, program);
  }
  
  public String getRecommendedProgram() {
    return SwigContentEngineJNI.Recommender_recommendedProgram_get(swigCPtr, this);
  }
  
  public void setRecommendedChannel(String channel) {
    SwigContentEngineJNI.Recommender_recommendedChannel_set(swigCPtr, this, channel);
  }
  
  public String getRecommendedChannel() {
    return SwigContentEngineJNI.Recommender_recommendedChannel_get(swigCPtr, this);
  }
  
  public void setRecommendedUrl(String url) {
    SwigContentEngineJNI.Recommender_recommendedUrl_set(swigCPtr, this, url);
  }
  
  public String getRecommendedUrl() {
    return SwigContentEngineJNI.Recommender_recommendedUrl_get(swigCPtr, this);
  }
  
  public void setUserName(String name) {
    SwigContentEngineJNI.Recommender_userName_set(swigCPtr, this, name);
  }
  
  public String getUserName() {
    return SwigContentEngineJNI.Recommender_userName_get(swigCPtr, this);
  }
  
  public void setUserId(String id) {
    SwigContentEngineJNI.Recommender_userId_set(swigCPtr, this, id);
  }
  
  public String getUserId() {
    return SwigContentEngineJNI.Recommender_userId_get(swigCPtr, this);
  }
  
  public void setUserProfileUrl(String url) {
    SwigContentEngineJNI.Recommender_userProfileUrl_set(swigCPtr, this, url);
  }
  
  public String getUserProfileUrl() {
    return SwigContentEngineJNI.Recommender_userProfileUrl_get(swigCPtr, this);
  }
  
  public void setUserImage(String image) {
    SwigContentEngineJNI.Recommender_userImage_set(swigCPtr, this, image);
  }
  
  public String getUserImage() {
    return SwigContentEngineJNI.Recommender_userImage_get(swigCPtr, this);
  }
  
  @Override
  public Resource getResource(int resource_type) {
    long cPtr = SwigContentEngineJNI.Recommender_getResource(swigCPtr, this, resource_type);
    // Returns a non-owning view of the resource, or null when the native side has no resource of
    // that type.
    return (cPtr == 0) ? null : new Resource(cPtr, false);
  }
  
  @Override
  public boolean hasResource(int resource_type) {
    return SwigContentEngineJNI.Recommender_hasResource(swigCPtr, this, resource_type);
  }
  
  public boolean equals(Object obj) {
    boolean equal = false;
    // Only Recommender handles are compared, so a plain Content wrapper is never equal to a
    // Recommender.
    if (obj instanceof Recommender)
      equal = ((Recommender)obj).swigCPtr == this.swigCPtr;
    return equal;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
}
