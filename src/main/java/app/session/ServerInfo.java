package app.session;

/**
 * Immutable player description; PullStreamSession copies each field into a player element.
 */
public final class ServerInfo {
	final String id;
	final String name;
	final String version;

	public ServerInfo(String id, String name, String version) {
		this.id = id;
		this.name = name;
		this.version = version;
	}
}
