/*
 * Each run checks whether a warning is needed, which is when notices are pending and IP country
 * lookup is unavailable. It acts only when that differs from whether a warning is open. It either
 * stops and drops the open warning or opens a watchdog session with a warning counter.
 */
package app.net;

public final class IpDatabaseWarner implements Runnable {

    final BackgroundSession owner;

    TaskQueue warning;

    IpDatabaseWarner(BackgroundSession proxyBroker) {
        this.owner = proxyBroker;
        warning = null;
    }

    @Override
    final public void run() {
        //Check if we should start or stop warning us.
        final boolean needDb = BackgroundSession.getPendingNotice(this.owner).size() > 0 && !IpCountryLookup.isAvailable();
        if (needDb != (this.warning != null)) {
            if (this.warning != null) {
                this.warning.onBegin();
                this.warning = null;
            } else {
                this.warning = BackgroundSession.componentOf(this.owner).getWatchdog().openSession();
                this.warning.counter(BackgroundSession.componentOf(this.owner).getContext().withType("warning").withType("ipdatabaseneeded"), 0, 1);
            }
        }
    }
}
