/*
 * Runnable that passes the status string to the connection's stats client via setLanguage, if one
 * exists.
 */
package app.session;

public final class StatusNotifyTask implements Runnable {
	final StreamClient owner;
	private final String status;

	StatusNotifyTask(StreamClient owner, String status) {
		this.owner = owner;
		this.status = status;
	}

	@Override
	public final void run() {
		if(this.owner.connection.statsClient != null) {
			this.owner.connection.statsClient.setLanguage(this.status);
		}

	}
}
