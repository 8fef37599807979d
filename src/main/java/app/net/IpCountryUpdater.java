package app.net;

/**
 * The update run of IpCountryLookup, on its own thread: loads the country databases from the class
 * path while none is loaded, records the update time and availability, reopens the update gate and
 * tells the sentinel's listeners.
 */
final class IpCountryUpdater implements Flusher {
	/** Class path resources of the primary and the fallback database ("from,to,code,name" lines). */
	static final String PRIMARY_RESOURCE = "ipcountry.csv";
	static final String FALLBACK_RESOURCE = "ipcountry-fallback.csv";

	IpCountryUpdater() {
	}

	@Override
	public final void flush() {
		try {
			if (IpCountryLookup.getPrimaryDb() == null) {
				IpCountryLookup.load(null, PRIMARY_RESOURCE, null, FALLBACK_RESOURCE);
			}
			IpCountryLookup.setEnabled(IpCountryLookup.getPrimaryDb() != null);
			IpCountryLookup.setLastUpdateMillis(System.currentTimeMillis());
		} finally {
			IpCountryLookup.getUpdateGate().getAndSetFlag(false);
		}
		IpCountryLookup.sentinel.run();
	}
}
