/*
 * Runnable that adds a player entry with id, name and version to the client's connection.
 */
package app.session;

public final class SetAuthTask implements Runnable {
	final StreamClient owner;
	private final String id;
	private final String name;
	private final String version;

	SetAuthTask(StreamClient owner, String id, String name, String version) {
		this.owner = owner;
		this.id = id;
		this.name = name;
		this.version = version;
	}

	@Override
	public final void run() {
		// Runs on whatever thread executes the task, not when the task is created.
		this.owner.connection.addPlayer(this.id, this.name, this.version);
	}
}
