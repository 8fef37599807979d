package app.net;

public final class RootChildAdapter extends ChildList
{
  final AbstractConnectionMethod root;

  RootChildAdapter(AbstractConnectionMethod root)
  {
    this.root = root;
  }

  /**
   * There is always exactly one child, the root, so any index passed to childAt or labelAt yields
   * it.
   */
  public final int childCount()
  {
    return 1;
  }

  public final AddressSet childAt(int i)
  {
    return this.root;
  }

  public final String labelAt(int i)
  {
    return this.root.getPathOrAddress();
  }
}
