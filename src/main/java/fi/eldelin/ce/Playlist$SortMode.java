package fi.eldelin.ce;

public final class Playlist$SortMode {
  /**
   * The constants number themselves 0 to 5 in declaration order, e.g. sortByFavoritedAscending is
   * 2. Reordering them changes what sortClips sends to native.
   */
  public final static Playlist$SortMode sortByDateAscending = new Playlist$SortMode("SORT_BY_DATE_ASCENDING");
  public final static Playlist$SortMode sortByDateDescending = new Playlist$SortMode("SORT_BY_DATE_DESCENDING");
  public final static Playlist$SortMode sortByFavoritedAscending = new Playlist$SortMode("SORT_BY_FAVORITED_ASCENDING");
  public final static Playlist$SortMode sortByFavoritedDescending = new Playlist$SortMode("SORT_BY_FAVORITED_DESCENDING");
  public final static Playlist$SortMode sortByDownloadedAscending = new Playlist$SortMode("SORT_BY_DOWNLOADED_ASCENDING");
  public final static Playlist$SortMode sortByDownloadedDescending = new Playlist$SortMode("SORT_BY_DOWNLOADED_DESCENDING");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return name;
  }

  /**
   * Values outside 0 to 5 throw IllegalArgumentException.
   */
  public static Playlist$SortMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Playlist$SortMode.class + " with value " + swigValue);
  }

  private Playlist$SortMode(String swigName) {
    this.name = swigName;
    this.swigValue = nextSwigValue++;
  }

  private Playlist$SortMode(String swigName, int swigValue) {
    this.name = swigName;
    this.swigValue = swigValue;
    nextSwigValue = swigValue+1;
  }

  private Playlist$SortMode(String swigName, Playlist$SortMode swigEnum) {
    this.name = swigName;
    this.swigValue = swigEnum.swigValue;
    nextSwigValue = this.swigValue+1;
  }

  /**
   * Must follow the constants in the text. Each value equals its index, so swigToEnum always hits
   * the direct lookup.
   */
  private static Playlist$SortMode[] swigValues = { sortByDateAscending, sortByDateDescending, sortByFavoritedAscending, sortByFavoritedDescending, sortByDownloadedAscending, sortByDownloadedDescending };
  /**
   * This runs after the constants, so the reset does not alter their values.
   */
  private static int nextSwigValue = 0;
  private final int swigValue;
  private final String name;
}
