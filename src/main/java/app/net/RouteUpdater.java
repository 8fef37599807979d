package app.net;

/** A helper which keeps a route up to date. */
public final class RouteUpdater implements Runnable {

  /** Constructs the instance. */
  RouteUpdater(ChoiceNode prev, BodyHolder[] comps, ListenerSocket socket) {
    node = prev;
    holders = comps;
    listener = socket;
  }

  /** Loads the content of the array and sets the associated route if it changed. */
  @Override
  public final void run() {
    // The children are cloned so node itself is never changed. holders must be at least as long as
    // node.children.
    Transport[] dest = node.children.clone();
    boolean sameRoute = true;
    for (int i = 0; i < node.children.length; i++) {
      Transport tmp = holders[i].getBody();
      // Bodies are compared by reference, not by equals.
      if (tmp != node.children[i]) {
        sameRoute = false;
        dest[i] = tmp;
      }
    }
    if (!sameRoute) {
      // A new route is built only when at least one body changed, and it keeps the old tag.
      listener.onResult(new ChoiceNode(AddressSet.ofArray(dest), dest, node.tag));
    }
  }

  /** The node whose route is updated. */
  final ChoiceNode node;

  private final BodyHolder[] holders;
  private final ListenerSocket listener;
}
