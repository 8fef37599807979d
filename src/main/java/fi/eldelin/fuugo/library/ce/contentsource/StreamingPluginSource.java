/*
 * Adapts one engine streaming plugin to the DataSource provider interface. setName registers a
 * PluginStateListener and initializes the plugin, close removes that listener, and plugin state
 * changes reach the DataSourceCallback handed over in open, so open must come before any state
 * change arrives. isActive reads the plugin state directly, and getPriority ranks plugins by fixed
 * ids.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import android.os.Environment;

import fi.eldelin.ce.Plugin;
import fi.eldelin.ce.Plugin.PluginState;
import fi.eldelin.ce.StreamingPlugin;
import fi.eldelin.ce.VectorProvider;
import fi.eldelin.fuugo.template.api.contentsource.DataSource.DataSourceCallback;
import fi.eldelin.fuugo.template.api.contentsource.DataSource.DataSourceProvider;
import fi.eldelin.fuugo.template.api.contentsource.Operator;

import java.util.Iterator;
import java.util.Vector;

/**
 * DataSource provider that wraps a streaming plugin instance.
 */
final class StreamingPluginSource implements DataSourceProvider {

	private final StreamingPlugin plugin;
	private PluginStateListener pluginListener;
	private VectorProvider providers;
	private Vector operators = new Vector();
	
	/**
	 * Set by open and read by PluginStateListener; stays null until open is called.
	 */
	DataSourceCallback callback;
	
	StreamingPluginSource(Plugin plugin) {
		// Only StreamingPlugin instances are accepted; anything else fails fast with
		// IllegalArgumentException.
		if (plugin instanceof StreamingPlugin == false) {
			throw new IllegalArgumentException("invalid plugin type: " + plugin.getName() + ", " + plugin.getType());
		}

		this.plugin = (StreamingPlugin)plugin;
		this.pluginListener = new PluginStateListener(this);
		this.providers = this.plugin.getProviders();

		// A null provider list is replaced with an empty one so printDebug can iterate it.
		if (this.providers == null) {
			this.providers = new VectorProvider();
		}
	}

	@Override
	public final void close() {
		plugin.removeListener(pluginListener);
	}

	@Override
	public final boolean open(DataSourceCallback callback) {
		this.callback = callback;
		return true;
	}

	@Override
	public final void setName(String name) {
		// Registered before init so state changes made during init are reported.
		plugin.addListener(pluginListener);
		
		boolean success;
		
		// Only the plugin with id RssPlugin gets a directory under external storage plus the name;
		// all others use plain init. The init result is not acted on; activation is learned from
		// state events.
		if (plugin.getId().equals("RssPlugin")) {
			success = plugin.init(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fuugo", name);
		}
		else {
			success = plugin.init();			
		}
		String message = "start() - success: " + success + ", " + this + ", active: " + isActive();
	}

	@Override
	public final String getName() {
		return plugin.getName();
	}

	@Override
	public final boolean isActive() {
		return plugin.getState() == PluginState.active;
	}

	@Override
	public final void reload() {
		// Only walks providers and operators to build debug text; the plugin itself is not
		// reloaded.
		printDebug();
	}
	
	@Override
	public final int getPriority() {
		// Unlisted plugin ids get -1; the three listed ids get 1, 2 and 3.
		int priority = -1;
		
		String pluginId = plugin.getId();
		// Priorities are hard-coded per plugin id
		
		if (pluginId.equals("StreamingPluginYT")) {
			priority = 1;
		}
		else if (pluginId.equals("BreakcomPlugin")) {
			priority = 2;
		}
		else if (pluginId.equals("RssPlugin")) {
			priority = 3;
		}
		
		return priority;
	}
	
	@Override
	public final String toString() {
		return "StreamingPluginDataSource@name=" + plugin.getName();
	}
	
	private void printDebug() {
		for (int j=0; j<providers.size(); j++) {
			String line = "... " + providers.get(j).getName();
		}
		
		// Operators linked to this plugin source
		String operatorsMessage = "Operators: " + operators.size();
		for (Iterator it = operators.iterator(); it.hasNext(); ) {
			Operator op = (Operator)it.next();
			String line = "... " + op;
		}

	}

}
