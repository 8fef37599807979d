/*
 * Turns a name made of separator-delimited parts into an Object array that holds inner's property
 * for each part, in order. The count checks run only after every part has been looked up, so an
 * error from inner is thrown first.
 */
package app.core;

public final class SplitConverter implements PropertySource {

  final PropertySource inner;
  final char separator;
  final int minCount;
  final int maxCount;

  private SplitConverter(PropertySource inner, char separator) {
    this.inner = inner;
    this.separator = separator;
    this.minCount = 0;
    this.maxCount = Integer.MAX_VALUE;
  }

  /**
   * The byte argument is ignored; minCount and maxCount are always 0 and Integer.MAX_VALUE.
   */
  public SplitConverter(PropertySource inner, char separator, byte dummy) {
    this(inner, separator);
  }

  @Override
  public final Object getProperty(String name) throws ChainedException {
    String[] parts = StringFormatUtils.split(name, separator, false);
    Object[] results = new Object[parts.length];
    for (int i = 0; i < parts.length; i++) {
      results[i] = inner.getProperty(parts[i]);
    }
    if (results.length < minCount) {
      throw new ChainedException(new StringBuilder()
      .append("Too few elements. Needs at least ").append(minCount).toString());
    }
    if (results.length > maxCount) {
      throw new ChainedException(new StringBuilder()
      .append("Too many elements. Needs at most ").append(maxCount).toString());
    }
    return results;
  }
}
