package app.net;

/**
 * Implementations return whether s matches, given out and tie.
 */
public interface PacketFilter2 {

  boolean matches(Balancer s, final BalancerConnection[] out, boolean tie);
}
