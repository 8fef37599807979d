/*
 * Wraps a native search object; every method forwards to SwigContentEngineJNI with the stored
 * address. Callers pass a SearchListener to execute or loadMore, query hasMore and isSearching,
 * and read results through typed vector getters, while addResult and notifySearch push data into
 * the native side. Ownership is one flag shared with the Content base, and delete releases this
 * part before the base part.
 */
package fi.eldelin.ce;

public class Search extends Content {
  /**
   * Kept apart from the base class's address because the base receives the upcast pointer instead.
   */
  private long swigCPtr;

  protected Search(long cPtr, boolean cMemoryOwn) {
    // The base is given the address converted to Content, while this class keeps the original.
    super(SwigContentEngineJNI.SWIGSearchUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Search obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag before the native free and zeroing the pointer after it makes a second
    // delete, from finalize or elsewhere, free nothing; the base delete still runs each time.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigContentEngineJNI.delete_Search(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public Search(Plugin parent, String keywords, String auth, String baseUrl) {
    // Creates a native Search and takes ownership; the parent is passed along with its address.
    this(SwigContentEngineJNI.new_Search(Plugin.getCPtr(parent), parent, keywords, auth, baseUrl), true);
  }

  public boolean execute(SearchListener listener) {
    // A null listener goes out as address 0 through getCPtr.
    return SwigContentEngineJNI.Search_execute(swigCPtr, this, SearchListener.getCPtr(listener), listener);
  }

  public boolean loadMore(SearchListener listener) {
    return SwigContentEngineJNI.Search_loadMore(swigCPtr, this, SearchListener.getCPtr(listener), listener);
  }

  public void clear() {
    SwigContentEngineJNI.Search_clear(swigCPtr, this);
  }

  public boolean hasMore() {
    return SwigContentEngineJNI.Search_hasMore(swigCPtr, this);
  }

  public boolean isSearching() {
    return SwigContentEngineJNI.Search_isSearching(swigCPtr, this);
  }

  public AvContent.AvType getResultType() {
    return AvContent.AvType.swigToEnum(SwigContentEngineJNI.Search_getResultType(swigCPtr, this));
  }

  public VectorAvContent getResult() {
    // Each call builds a new wrapper with the ownership flag set.
    return new VectorAvContent(SwigContentEngineJNI.Search_getResult(swigCPtr, this), true);
  }

  public VectorShow getShowResult() {
    return new VectorShow(SwigContentEngineJNI.Search_getShowResult(swigCPtr, this), true);
  }

  public VectorMovie getMovieResult() {
    return new VectorMovie(SwigContentEngineJNI.Search_getMovieResult(swigCPtr, this), true);
  }

  public VectorClip getClipResult() {
    return new VectorClip(SwigContentEngineJNI.Search_getClipResult(swigCPtr, this), true);
  }

  public VectorPlaylist getPlaylistResult() {
    return new VectorPlaylist(SwigContentEngineJNI.Search_getPlaylistResult(swigCPtr, this), true);
  }

  public VectorLiveStream getLiveStreamResult() {
    return new VectorLiveStream(SwigContentEngineJNI.Search_getLiveStreamResult(swigCPtr, this), true);
  }

  public String getUrl() {
    return SwigContentEngineJNI.Search_getUrl(swigCPtr, this);
  }

  public Search.SearchType getSearchType() {
    // swigToEnum throws IllegalArgumentException for a value outside the three constants.
    return Search.SearchType.swigToEnum(SwigContentEngineJNI.Search_getSearchType(swigCPtr, this));
  }

  public String getKeywords() {
    return SwigContentEngineJNI.Search_getKeywords(swigCPtr, this);
  }

  public void setSearching(boolean intent) {
    SwigContentEngineJNI.Search_setSearching(swigCPtr, this, intent);
  }

  public void cancel() {
    SwigContentEngineJNI.Search_cancel(swigCPtr, this);
  }

  public void setUrl(String url) {
    SwigContentEngineJNI.Search_setUrl(swigCPtr, this, url);
  }

  public void setKeywords(String keywords) {
    SwigContentEngineJNI.Search_setKeywords(swigCPtr, this, keywords);
  }

  public void notifySearch(boolean success) {
    SwigContentEngineJNI.Search_notifySearch(swigCPtr, this, success);
  }

  public void addResult(Show content) {
    // The overload is picked by the argument's static Java type, each with its own native entry;
    // null goes out as address 0.
    SwigContentEngineJNI.Search_addResult__SWIG_3(swigCPtr, this, Show.getCPtr(content), content);
  }

  public void addResult(Movie content) {
    SwigContentEngineJNI.Search_addResult__SWIG_0(swigCPtr, this, Movie.getCPtr(content), content);
  }

  public void addResult(LiveStream content) {
    SwigContentEngineJNI.Search_addResult__SWIG_1(swigCPtr, this, LiveStream.getCPtr(content), content);
  }

  public void addResult(VectorClip content) {
    SwigContentEngineJNI.Search_addResult__SWIG_4(swigCPtr, this, VectorClip.getCPtr(content), content);
  }

  public void addResult(Playlist content) {
    SwigContentEngineJNI.Search_addResult__SWIG_2(swigCPtr, this, Playlist.getCPtr(content), content);
  }

  public boolean equals(Object obj)
  {
      // Equality is by native address only, so two wrappers of one native Search are equal, as are
      // two already deleted to address 0.
      boolean equal = false;
      if (obj instanceof Search)
         equal = ((Search)obj).swigCPtr == this.swigCPtr;
      return equal;
  }

  public int hashCode() {
    // Keeps the low 32 bits of the address; equal addresses still hash alike, matching equals.
    return (int)swigCPtr;
  }

  public final static class SearchType {

    public final static SearchType UNDEFINED = new SearchType("SEARCH_TYPE_UNDEFINED");
    public final static SearchType FILL = new SearchType("SEARCH_TYPE_FILL");
    public final static SearchType LINK = new SearchType("SEARCH_TYPE_LINK");

    public final int swigValue() {
      return swigValue;
    }

    public final String toString() {
      return swigName;
    }

    public static SearchType swigToEnum(int swigValue) {
      // A value that is a valid index holding that same value returns directly, for example 2
      // gives LINK; otherwise a linear scan runs, and a miss throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + SearchType.class + " with value " + swigValue);
    }

    private SearchType(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    private SearchType(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = swigValue+1;
    }

    private SearchType(String swigName, SearchType swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = this.swigValue+1;
    }

    /**
     * Index equals value here, which the fast path in swigToEnum relies on.
     */
    private static SearchType[] swigValues = { UNDEFINED, FILL, LINK };
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
