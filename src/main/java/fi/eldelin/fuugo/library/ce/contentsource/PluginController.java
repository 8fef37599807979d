/*
 * Holds the data sources built from engine plugins and tells one ActivationListener when their
 * state changes. Ce creates and adds the sources, startAll and stopAll act on every source, and
 * each source reports back through onDataSourceEvent, which checks whether all are now active.
 */
package fi.eldelin.fuugo.library.ce.contentsource;

import fi.eldelin.ce.Plugin;
import fi.eldelin.fuugo.template.api.contentsource.DataSource;
import fi.eldelin.fuugo.template.api.contentsource.DataSource.EventListener;

import java.util.Iterator;
import java.util.Vector;

public class PluginController implements EventListener {

	/**
	 * Observer interface for monitoring content source activation
	 */
	public interface ActivationListener {
		void onActivated();
		void onActivationChanged(boolean isActive);
	}
	
	public ActivationListener activationListener = null;
	private Vector dataSources = new Vector();

	public final DataSource createDataSource(Plugin p) {
		DataSource ds = null;
		
		// Only streaming plugins produce a source; any other type gives null. The new source gets
		// this controller as event listener and is reloaded, but is not added to the list here.
		if (p.getType() == Plugin.PluginType.streaming) {
			ds = DataSource.create(new StreamingPluginSource(p));
			ds.setEventListener(this);
			
			
			ds.reload();
		}
		else {
			String message = "createDataSourceFromPlugin() - ERROR - unknown plugin, id: " + p.getId();
		}
		return ds;
	}
	
	public final void stopAll() {
		for (Iterator it = dataSources.iterator(); it.hasNext(); ) {
			DataSource ds = (DataSource)it.next();
			ds.close();
		}
	}
	
	public final void setActivationListener(ActivationListener listener) {
		this.activationListener = listener;
	}
	
	public final void addDataSource(DataSource ds) {
		dataSources.add(ds);
	}

	@Override
	public final void onDataSourceEvent(DataSource ds, boolean isActive) {
		
		// On an active event, onActivated fires only once every source is active;
		// onActivationChanged then fires for any event if a listener is still set.
		if (activationListener != null && isActive) {
			if (allDataSourcesActivated()) {
				activationListener.onActivated();
			}
		}
		
		if (activationListener != null) {
			activationListener.onActivationChanged(isActive);
		}
	}

	public final void startAll(String name) {
		dataSources.size();
		for (Iterator it = dataSources.iterator(); it.hasNext(); ) {
			DataSource ds = (DataSource)it.next();
			ds.setName(name);
		}
	}

	/**
	 * True for an empty list; stops at the first inactive source.
	 */
	public final boolean allDataSourcesActivated() {
		boolean hasAllPluginsActivated = true;
		
		for (Iterator it = dataSources.iterator(); it.hasNext(); ) {
			DataSource ds = (DataSource)it.next();
			if (ds.isActive() == false) {
				
				
				hasAllPluginsActivated = false;
				break;
			}
		}
		return hasAllPluginsActivated;
	}
}
