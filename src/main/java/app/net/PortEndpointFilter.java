package app.net;

/** Option which accepts only port endpoints. */
public final class PortEndpointFilter extends BooleanFlagOption {

  PortEndpointFilter(String key) {
    super(key, 22, (byte) 0);
  }

  /** Returns true only for PortEndpoint addresses. */
  @Override
  public final boolean acceptsTarget(AbstractConnectionMethod address) {
    // Subclasses of PortEndpoint pass too, since instanceof is used.
    return address instanceof PortEndpoint;
  }
}
