/*
 * Holds one pending URL for a play session and reports whether each update changed it.
 */
package app.session;

public final class PendingUrl {
	String url;
	final PlaySession owner;

	public PendingUrl(PlaySession owner) {
		this.owner = owner;
	}

	/**
	 * Returns true only if a URL was set, so repeated calls after the first return false.
	 */
	final boolean clearPending() {
		boolean changed;
		if (this.url != null) {
			this.url = null;
			changed = true;
		} else {
			changed = false;
		}

		return changed;
	}

	/**
	 * A null argument never clears the URL. An equal URL returns false; for example, "a" followed
	 * by "a" gives false, and "a" followed by "b" gives true.
	 */
	final boolean replacePending(String newUrl) {
		boolean changed;
		if (newUrl != null && !newUrl.equals(this.url)) {
			this.url = newUrl;
			changed = true;
		} else {
			changed = false;
		}

		return changed;
	}
}
