/*
 * Forwards engine plugin state changes to the wrapping StreamingPluginSource's callback as an
 * active or inactive flag.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.Plugin;
import fi.eldelin.ce.Plugin.PluginState;
import fi.eldelin.ce.StreamingPluginListener;

import java.lang.ref.WeakReference;

final class PluginStateListener extends StreamingPluginListener {
	
	/**
	 * Held weakly so this listener does not keep its source alive; once collected, events are
	 * ignored.
	 */
	private WeakReference pluginRef;
	
	PluginStateListener(StreamingPluginSource plugin) {
		this.pluginRef = new WeakReference(plugin);
	}
	
	@Override
	public final void pluginStateChanged(Plugin plugin, PluginState oldState, PluginState newState) {
		if (pluginRef.get() != null) {
			StreamingPluginSource ds = (StreamingPluginSource)pluginRef.get();
			boolean isActive = newState == PluginState.active;
			ds.callback.notifyChanged(isActive);
		}
	}

}
