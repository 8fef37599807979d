package app.net;

/**
 * The balancer's check: one balancing pass, then the items held back during the pass are merged.
 */
final class BalancerCheckTask implements Runnable {
    private final Balancer balancer;

    BalancerCheckTask(Balancer balancer) {
        this.balancer = balancer;
    }

    @Override
    public final void run() {
        Balancer.resetScheduled(this.balancer);
        Balancer.runScheduler(this.balancer);
        Balancer.flushQueue(this.balancer);
    }
}
