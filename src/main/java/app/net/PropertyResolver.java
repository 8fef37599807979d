/*
 * Rewriter that copies address properties set as attributes on an XML node into the attribute maps
 * of a connection-method tree, and stamps each rewritten term with that node as its LOCATION.
 * resolveWith marks the tree root as current and runs filter, which calls rewriteTerm for each
 * term. It then rethrows the ChainedException recorded during the pass, if any. Property values
 * are read from the node lazily and cached in values, so later terms reuse them.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.HashMapBase;
import app.collections.ValueMap;
import app.core.ChainedException;
import app.xml.XmlNode;
import lombok.SneakyThrows;

public final class PropertyResolver extends Rewriter {
  private static final AddressProperty[] properties = AddressProperty.values();

  private final XmlNode          node;
  private       int[]            flags;
  private       Object[]         values;
  private       AbstractConnectionMethod current;
  private       ChainedException        error;

  PropertyResolver(XmlNode node) {
    super(true);
    this.node = node;
    // flags[i] stays 0 for properties absent from the node, so those never match opFilter.
    flags = new int[properties.length];
    // Only properties set on the node are considered
    for (int i=0;i!=properties.length;++i)
      if (node.hasAttribute(properties[i].name)) flags[i] = properties[i].flags;
  }
  
  private static boolean hasLocation(AbstractConnectionMethod target) {
    return null != target.getAttribute(AddressProperty.LOCATION);
  }
  
  @Override public final ValueMap rewriteTerm(AbstractConnectionMethod node) {
    // Terms that already have a location keep their attributes unchanged, and so does every term
    // once an error is recorded.
    if (hasLocation(node)||error!=null) return node.attributes;
    ObjectHashMap attributes = new ObjectHashMap(node.attributes);
    attributes.put(AddressProperty.LOCATION,this.node);
    // 0x20 applies unless the parent, or else the first child, already has a location
    final int opMask;
    final AbstractConnectionMethod parent = node.parent();
    if (parent==null) {
      final AbstractConnectionMethod[] children = node.children();
      if (children==null||children.length==0)
        opMask = 0x20;
      else
        opMask = hasLocation(children[0])?0:0x20;
    } else opMask = hasLocation(parent)?0:0x20;
    // Example: a root term with no children gets opFilter 0x28, plus 0x10 if it is the tree given
    // to resolveWith; a property flagged only 0x10 is then applied to that root term alone.
    int opFilter = opMask|0x08;
    // 0x10 applies to the tree being resolved
    if (node==current)
      opFilter |= 0x10;
    try {
      for (int i=0;i!=properties.length;++i)
        if ((flags[i]&opFilter) != 0) {
          // Compute value if not computed
          if (properties[i].acceptsTarget(node)) {
            if (values==null)
              this.values = new Object[properties.length];
            // A null read result is not cached and is read again for the next term.
            if (values[i] == null)
              values[i] = properties[i].read(this.node);
            attributes.put(properties[i],values[i]);
          } else if ((properties[i].flags&0x80)!=0)
            throw new ChainedException(this.node,properties[i].name,"This property does not apply to " + node);
        }
    } catch (ChainedException e) {
      // The error is stored rather than thrown because this override declares no checked
      // exception; resolveWith rethrows it after filtering.
      error = e;
      return node.attributes;
    }
    return attributes;
  }

  // Not supported by this rewriter
  @Override protected final void rewriteAttributes(HashMapBase groups) {throw new RuntimeException();
  }

  @SneakyThrows
  final AbstractConnectionMethod resolveWith(AbstractConnectionMethod tree) throws ChainedException {
    // current must be set before filter runs, because rewriteTerm compares each term against it to
    // add 0x10.
    this.current = tree;
    final AbstractConnectionMethod returnx = tree.filter(this);
    this.current = null;
    // The error is cleared before it is thrown, so the resolver can be used again for another
    // tree.
    if (error != null) {
      ChainedException thunks = this.error;
      this.error = null;
      throw thunks;
    }
    return returnx;
  }
}
