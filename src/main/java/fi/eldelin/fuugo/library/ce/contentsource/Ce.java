/*
 * Adapts the native ContentEngine to the ContentSource lifecycle: init loads the native libraries
 * and creates the engine instance, setSearchQuery turns each plugin into a data source, disconnect
 * starts them and waits for activation, and refresh closes the engine on a worker thread. Each
 * step reports back through the Listener, so setListener must be called before init or the first
 * callback throws a NullPointerException. The activated flag, set here or by ActivationHandler, is
 * what isLoggedIn returns, and login clears it.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import android.os.Handler;

import fi.eldelin.ce.ContentEngine;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.VectorPlugin;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.InitParams;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.Listener;
import fi.eldelin.fuugo.template.api.contentsource.DataSource;
import fi.eldelin.fuugo.utils.login.SubscriptionKey;

/**
 * The standard ContentEngine ContentSource.
 */
public class Ce implements ContentSource {
	private InitParams initParams = null;
	
	boolean initialized = false;
	Listener listener;
	boolean activated = false;
	/**
	 * Created when Ce is constructed, so it posts to the looper of the constructing thread; the
	 * activation timeout runs there.
	 */
	Handler handler = new Handler();
	
	@Override
	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public final void init(InitParams initParams) throws ContentSourceException {
		this.initParams = initParams;
		
		String coreName = "contentengine";
		String[] libraries = new String[] { "axel", "axel_player", "curl", "tinyxml", coreName} ;
		
		try {
			ContentEngine.loadNativeLibraries(initParams.apiUrl, libraries);
		}
		catch (UnsatisfiedLinkError e) {
			// A missing native library becomes a ContentSourceException, so initialized stays
			// false and onInitialized is not reported.
			e.printStackTrace();
			throw new ContentSourceException("Failed to load libraries: " + e.getMessage());
		}

		// Creates the engine instance from apiUrl and username; the password field is used as the
		// resource working directory.
		ContentEngine.getInstance(initParams.apiUrl, initParams.username);
		Resource.setWorkingDirectory(initParams.password);
		initialized = true;
		
		listener.onInitialized(this);
	}

	@Override
	// This simply loads all plugins..
	public final void setSearchQuery(String query) {
		// The query is stored as the dev_id property, then each engine plugin is wrapped;
		// createDataSource returns null for non-streaming plugins, and those are skipped.
		ContentEngine ce = ContentEngine.getInstance();
		ce.setProperty("dev_id", query);
		
		VectorPlugin plugins = ce.getPlugins();
		for (int i=0; i<plugins.size(); i++) {
			DataSource ds = pluginController.createDataSource(plugins.get(i));
			if (ds != null) {
				pluginController.addDataSource(ds);				
			}
		}
		// onLoggedIn fires once every plugin has been tried, whether or not any produced a data
		// source.
		listener.onLoggedIn(this);
	}

	@Override
	public final void login() {
		// isLoggedIn turns false at once; sources are closed only if init succeeded, but
		// onRefreshed is reported either way.
		activated = false;
		
		if (initialized) {
			pluginController.stopAll();
		}
		
		listener.onRefreshed(this);
	}

	@Override
	public final void logout() {
		SearchOperator.getInstance().clearCache();
	}

	@Override
	public final void refresh() {
		// Closing runs on a new thread, so refresh returns at once and onReady arrives from that
		// thread.
		Thread t = new Thread( new KillApplicationTask(this), "Ce - kill application thread");
		t.start();
	}

	@Override
	public final void disconnect() {
		// Needs initParams from init; apiUrl becomes each source's name, which registers the state
		// listener and initializes its plugin.
		pluginController.startAll(this.initParams.apiUrl);
		
		// If every source is already active, which is also true when there are none, onLoggedOut
		// fires now; otherwise the timeout is armed and ActivationHandler waits for state events
		// and cancels it on success.
		if (pluginController.allDataSourcesActivated()) {
			activated = true;
			listener.onLoggedOut(this);
		}
		else {
			Runnable timeoutTask = new ActivationTimeoutTask(this);
			// 10000 ms is ten seconds; if not cancelled by then, ActivationTimeoutTask reports the
			// inactive error.
			handler.postDelayed(timeoutTask, 10000);
			pluginController.setActivationListener(new ActivationHandler(this, timeoutTask));
		}
	}

	@Override
	public final boolean isLoggedIn() {
		return activated;
	}

	@Override
	public final String getId() {
		return ContentEngine.getVersionString();
	}

	@Override
	public final SubscriptionKey getSubscriptionKey() {
		return new SubscriptionKeyImpl(this);
	}

	@Override
	public String toString() {
		if (initialized) return "ContentEngine@version=" + ContentEngine.getVersionString();
		else return "ContentEngine@INVALID";
	}
	
	PluginController pluginController = new PluginController();
}
