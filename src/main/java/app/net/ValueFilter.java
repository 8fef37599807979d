/*
 * Address property, created with type 148, whose read parses an ItemFilter from the XML value
 * under the property's name.
 */
package app.net;

import app.core.ChainedException;
import app.core.ConfigParser;
import app.xml.XmlAttributed;

/**
   Address property whose value is an ItemFilter.
 */
public final class ValueFilter extends AddressProperty {
  ValueFilter(String name) {
    super(name, 148);
  }

  public final Object read(XmlAttributed value) throws ChainedException {
    return ConfigParser.getItemFilter(value,this.name);
  }

  public final boolean acceptsTarget(AbstractConnectionMethod method) {
    // Applies only to HTTP and TCP addresses, port endpoints and OctostreamProtocol methods.
    return method instanceof HttpAddress || (method instanceof TcpAddress) || method instanceof PortEndpoint || method instanceof OctostreamProtocol;
  }

  public final boolean matchesValue(Object value) {
    return value instanceof ItemFilter;
  }
}
