package app.net;

public final class WrapperFactory implements MethodResolver {
  WrapperFactory() { }

  /**
   * Transports are wrapped in a StreamPacketAddress (packets over the stream). Any other method is returned as is.
   */
  @Override
  public final AddressSet resolve(final AbstractConnectionMethod m) {
    return m instanceof Transport
        ? new StreamPacketAddress((Transport) m) : m;
  }
}
