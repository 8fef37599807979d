package app.net;

public final class RootChildAdapter extends AddressList
{
  final AbstractConnectionMethod root;

  RootChildAdapter(AbstractConnectionMethod root)
  {
    this.root = root;
  }

  /**
   * There is always exactly one child, the root, so any index passed to addressesAt or nameAt yields
   * it.
   */
  @Override
  public final int size()
  {
    return 1;
  }

  @Override
  public final AddressSet addressesAt(int i)
  {
    return this.root;
  }

  @Override
  public final String nameAt(int i)
  {
    return this.root.getPathOrAddress();
  }
}
