package app.net;

import app.xml.XmlElement;

/**
 * Looks up the "timeservers" entry and hands the addresses it yields to the owner.
 */
public final class TimeServerFetcher implements Runnable {

    final TimeGetter owner;
    private final DirectoryLookup directory;

    TimeServerFetcher(TimeGetter owner, DirectoryLookup directory) {
        this.owner = owner;
        this.directory = directory;
    }

    // Runnable

    public final void run() {
        XmlElement timeServerAddresses = directory.getValue("timeservers");
        // A missing entry marks the owner as having bad time.
        if (timeServerAddresses == null) {
            Log.logWithSource("Dirserver provides no timeserver addresses", "Cannot locate timeserver", 12, "TimeGetter");
            TimeGetter.failNoTimeServer(owner);

        } else {
            final AddressSet addresses = XmlAddressBuilder.buildAddresses(timeServerAddresses);

            // An entry yielding no addresses is treated like a missing one. Only a non-empty set
            // reaches applyTimeouts.
            if (addresses.isEmpty()) {
                Log.logFlaggedSource("Dirserver gave no good timeservers addresses",
                        "Cannot locate timeserver",
                        5,
                        "TimeGetter");
                TimeGetter.failNoTimeServer(owner);
                return;
            }
            TimeGetter.applyTimeouts(owner, addresses);
        }
    }
}
