/*
 * Returns the same wall-clock logged item, created with the provider, on every provide call.
 */
package app.net;

/**
 * Provides a single fixed item.
 */
public final class ConfigProvider implements SourceProvider {
	final AbstractLoggedItem table = new WallClockLoggedItem();
	
	ConfigProvider() {}
	
	public final AbstractLoggedItem provide() {
		return this.table;
	}
}
