/*
 * Immutable pair with null-aware value equality; hashCode is computed on first use and cached, and
 * equals rejects pairs with differing hashes before comparing fields.
 */
package app.core;

public final class Pair {

  public final Object first, second;

  private int         hash = 0;

  public Pair(Object first, Object second) {
    super();
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof Pair))
      return false;
    Pair p = (Pair) o;
    if (hashCode() != p.hashCode())
      return false;
    if (this == p)
      return true;
    return (first == null ? p.first == null : first
        .equals(p.first))
        && (second == null ? p.second == null : second
            .equals(p.second));
  }

  @Override
  public final int hashCode() {
    // Zero marks the cache as empty, so a mixed hash of 0 is stored as 42 and is not recomputed on
    // every call.
    if (hash == 0) {
      Object o1 = first, o2 = second;
      hash = HashMix.mix(o1 == null ? 0 : o1.hashCode(),
          o2 == null ? 0 : o2.hashCode());
      if (hash == 0)
        hash = 42;
    }
    return hash;
  }

  @Override
  public final String toString() {
    return "(" + first + "," + second + ")";
  }

}
