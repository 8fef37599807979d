/*
 * Single test of whether a Balancer matches, given an output connection array and a tie flag.
 */
package app.net;

public interface BalancerPolicy {

  boolean matches(Balancer s, final BalancerConnection[] out, boolean tie);
}
