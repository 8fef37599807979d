/*
 * Builds a CongestionController for each createConnection call from the route, stats listener and
 * clock, then passes the stored arguments to configure unless they are null.
 */
package app.net;

/**
 * Creates connections configured with a fixed set of arguments.
 */
public final class ArgsConnectionFactory implements CongestionControlFactory {

  private final Object[] args;

  /**
   * Constructor.
   */
  ArgsConnectionFactory(Object[] args) {
    this.args = args;
  }

  @Override
  public final CongestionControl createConnection(ModeFlags route,
      ConnectionStats listener, Clock clock) {
    CongestionController result = new CongestionController(route, listener, clock);

    if (args != null) {
      result.configure(args);
    }

    return result;
  }
}
