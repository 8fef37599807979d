package app.net;

/**
 * The listener a Balancer, BalancerConnection or QueueItem may carry in its public listener or
 * callback field. Nothing calls it yet, so it declares no methods.
 */
public interface DefaultImpl {
}
