/*
 * Entry point that builds a component from the global config with the arguments dser and 128,
 * starts a LocalClient in it and returns the client as its handle.
 */
package app.platform.session.octo;

import app.net.ConfigHolder;
import app.operation.SyncTSComponent;
import app.platform.session.SessionCallback;

public final class SessionFactory {

	public static ClientHandle create(String directory, Runnable completion, NetworkSource source, SessionCallback callback) {
        SyncTSComponent component = SyncTSComponent.create(ConfigHolder.getConfig(), "dser", 128);
        LocalClient client = new LocalClient(component, directory, completion, source, callback);
        component.start(client);
        return client;
	}
}
