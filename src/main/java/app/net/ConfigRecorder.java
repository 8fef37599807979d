/*
 * Interface for components that start a connection task for a scheduling context, report through a
 * completion marker and expose their XML configuration.
 */
package app.net;

import app.xml.XmlNode;
import app.operation.SubmittedTask;
import app.operation.SyncTSComponent;

public abstract interface ConfigRecorder {

	public abstract SubmittedTask createConnection(SyncTSComponent context, RecordingSourceMarker completion);
	
	public abstract XmlNode getConfig();

}
