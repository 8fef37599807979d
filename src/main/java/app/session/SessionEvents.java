package app.session;

import app.net.callbacks.ByteArrayCallback;
import app.net.callbacks.ListenerSink;
import app.net.callbacks.MessageSink;
import app.net.callbacks.NameCountArrayCallback;
import app.net.callbacks.StatusLogger;
import app.net.callbacks.StringPairCallback;
import app.xml.XmlNode;

public interface SessionEvents extends NameCountArrayCallback, MessageSink, StringPairCallback, StatusLogger, ListenerSink, ByteArrayCallback {
	/**
	 * Receives every command PullStreamSession does not consume itself. The return value is not used
	 * there.
	 */
	boolean handleCommand(String command, XmlNode message);
}
