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
        // Acts only when that differs from the current state, so repeated runs neither reschedule
        // nor cancel twice.
        if (needDb != (this.warning != null)) {
            if (this.warning != null) {
                this.warning.cancel();
                this.warning = null;
            } else {
                this.warning = BackgroundSession.getPlatform(this.owner).getScheduler().newTask();
                this.warning.schedule(BackgroundSession.getPlatform(this.owner).getHost().withType("warning").withType("ipdatabaseneeded"), 0, 1);
            }
        }
    }
}
