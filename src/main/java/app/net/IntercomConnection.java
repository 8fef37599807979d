/*
 * Stream target whose source is an IntercomAddress. server() turns that address back into a
 * compact peer string, and buildElement, addConfig and describe all go through it. The string is
 * the bare host when the port is 80 and the host has no colon. withContext passes the source and
 * attributes through a Rewriter and returns this instance when neither changed.
 */
package app.net;

import app.collections.ObjectHashMap;
import app.collections.ValueMap;
import app.core.ChainedException;
import app.xml.XmlElement;

/**
 * Transport posting over intercom tunnels instead of via tcp
 **/
public final class IntercomConnection extends StreamTarget
{
  /**
   * Used only by withContext, to build a copy from the rewritten codec and attributes.
   */
  private IntercomConnection(Codec act, ValueMap groups)
  { super(act, groups); }
  
  public IntercomConnection(IntercomAddress address)
  { super(address); }
  
  private IntercomConnection(HostAndPort server)
  { this(new IntercomAddress(server)); }
  
  /**
   * A plain host string is paired with port 80, so server() later prints it back as just the host.
   */
  public IntercomConnection(String server) throws ChainedException
  { this(new HostAndPort(80, server)); }
  
  // Implement conversion back to host names ---------------------------------------------------------
  
  private String server() {
    // If it is just the host name and port 80, return the host name only
    IntercomAddress effectiveTarget = (IntercomAddress) this.source;
    // A host containing ':' stays in full endpoint form even on port 80, so the string is not
    // ambiguous when read back.
    return effectiveTarget.port == 80 && effectiveTarget.host.indexOf(':') < 0
        ? effectiveTarget.host
        : effectiveTarget.toEndpointString();
  }
  
  @Override public final XmlElement buildElement(ObjectHashMap attributes) {
    attributes.put("peer", server());
    attributes.put("mode", "stream");
    return new XmlElement("intercom", attributes);
  }

  @Override public final void addConfig(AbstractConnectionMethod node, XmlElement configNode) {
    // The intercom attribute goes onto the existing config node only when both compatibility
    // checks pass; otherwise the superclass handles the node.
    if (node.isCompatibleWith(this) && this.isCompatibleWith(this.source)) {
      addFlagged(configNode.getAttributeMap());
      configNode.setAttribute("intercom", server());
    } else super.addConfig(node,configNode);
  }

  @Override public final StreamTarget withContext(Rewriter groups) {
    Codec originatorNew = groups.rewriteAdj(source);
    ValueMap newAttributes =
    groups.rewriteTerm(this);
    // Reference comparison: when the rewriter returned the same objects, no new connection is
    // allocated.
    if (originatorNew==source&&newAttributes==attributes)
      return this;
    return new IntercomConnection(originatorNew, newAttributes);
  }
  
  @Override public final String describe() {
    return "intercom2://" + server();
  }
}
