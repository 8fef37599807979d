/*
 * Drops address properties from a map by their flag bits; as built here, it keeps only the entries
 * that share at least one bit with the anyOf mask.
 */
package app.net;

import app.collections.BidirectionalValueIterator;
import app.collections.HashMapBase;

public final class FlagFilter extends Rewriter {
  private final int required, anyOf, excluded;

  public FlagFilter(final int anyOf) {
    super(true);
    this.required = 0;
    this.anyOf = anyOf;
    this.excluded = -1;
    if ((anyOf | required | excluded) != -1) {
      Assert.assertThat(false,
          "examplevendor.socket3.properties.PropertyMapper.java(PropertyMapper.java:185)");
    }
  }

  @Override
  protected final void rewriteAttributes(final HashMapBase hm) {
    for(final BidirectionalValueIterator iter = hm.entryCollection();
          iter.hasNext();) {
      final AddressProperty e = (AddressProperty) iter.next();
      // With required 0 and excluded -1, the first and last tests never fire, so only the anyOf
      // test removes entries: flags 0b0100 with anyOf 0b0011 gives 0, and that entry is removed.
      if ((e.flags & required) != required
          || (e.flags & anyOf) == 0
          || (e.flags | excluded) != excluded) iter.remove();
    }
  }
}
