/*
 * Recorder that holds an XML config and a queue of pipeline steps built in the constructor. With
 * no config file, the queue holds a single FileTask. With a file, it holds a ConfigSaver writing
 * to a ".tmp" sibling, followed by a FileTask given both the temporary file and the real file. The
 * config is read under the TimedWaiter lock. Each connection created is finished before it is
 * returned.
 */
package app.net;

import app.collections.RingDeque;
import app.operation.SubmittedTask;
import app.operation.SyncTSComponent;
import app.xml.XmlNode;
import java.io.File;

public final class FileSinkRecorder implements ConfigRecorder {
	final TimedWaiter lock = TimedWaiter.forObject(this);
	XmlNode info;
	final RingDeque pipeline = new RingDeque();
	DefaultTunnelHandler sink;
	boolean finished;

	@Override
	public final SubmittedTask createConnection(SyncTSComponent rParent, RecordingSourceMarker mSource) {
		ConnectionChannel cConnection = new ConnectionChannel(this, rParent, mSource);
		cConnection.finish();
		return cConnection;
	}

	@Override
	public final XmlNode getConfig() {
		XmlNode xResult;
		synchronized (lock) {
			xResult = info;
		}
		return xResult;
	}

	public FileSinkRecorder(XmlNode xInfo, File fConfig) {
		info = xInfo;
		sink = null;

		if (fConfig == null)
			pipeline.add(new FileTask(this, null, null));
		else {
			// The temporary name is the config path with ".tmp" appended, so "a/b.xml" becomes
			// "a/b.xml.tmp".
			File fConfigTmp = new File(fConfig.toString() + ".tmp");
			pipeline.add(new ConfigSaver(this, fConfigTmp));
			pipeline.add(new FileTask(this, fConfigTmp, fConfig));
		}
	}
}
