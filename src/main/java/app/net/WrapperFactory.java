package app.net;

public final class WrapperFactory implements MethodResolver {
  WrapperFactory() { }

  /**
   * Transports are wrapped in a SocksAddress. Any other method is returned as is.
   */
  @Override
  public final AddressSet resolve(final AbstractConnectionMethod m) {
    return m instanceof Transport
        ? new SocksAddress((Transport) m) : m;
  }
}
