package app.net;

import app.core.ConfigParser;
import app.diagnostics.DiagnosticsFacade;
import app.log.Platform;
import app.xml.XmlNode;

public final class SocketFactories {
	private static boolean javaSocketsChecked;
	private static boolean useJavaSockets;

	/**
	 * In the Java branch a null from createMetricsSource is logged and returned as null.
	 */
	public static StreamFactory createTcpFactory(final XmlNode dti) {
		StreamFactory r;
		if (useJavaSockets(dti)) {
			if ((r = DiagnosticsFacade.createMetricsSource()) == null) {
				Log.logWithLevel(
						(Object) "We want to use Java TCP sockets but they are not available", 15,
						"Factory");
				Platform.getPlatform();
			}
		}
		else {
			Platform.getPlatform();
			Log.logWithLevel(
					(Object) "We want to use platform TCP sockets but they are not available", 15,
					"Factory");
			r = DiagnosticsFacade.createMetricsSource();
		}
		Log.logWithLevel("TCP factory is " + r, 15, "Factory");
		return r;
	}

	/**
	 * Same shape as createTcpFactory, using createLogger(dti, 0) for the UDP factory.
	 */
	public static SocketFactory createUdpFactory(final XmlNode dti) {
		SocketFactory r;
		if (useJavaSockets(dti)) {
			if ((r = DiagnosticsFacade.createLogger(dti, 0)) == null) {
				Log.logWithLevel(
						(Object) "We want to use Java UDP sockets but they are not available", 15,
						"Factory");
				Platform.getPlatform();
			}
		}
		else {
			Platform.getPlatform();
			Log.logWithLevel(
					(Object) "We want to use platform UDP sockets but they are not available", 15,
					"Factory");
			r = DiagnosticsFacade.createLogger(dti, 0);
		}
		Log.logWithLevel("UDP factory is " + r, 15, "Factory");
		return r;
	}

	/**
	 * Decided once per process: the first dti read wins and later nodes are ignored. The default
	 * is true when no UseJavaSockets child exists.
	 */
	private static boolean useJavaSockets(final XmlNode dti) {
		if (SocketFactories.javaSocketsChecked)
			return SocketFactories.useJavaSockets;
		Platform.getPlatform();
		useJavaSockets = true;
		if (dti.hasChildNamed("UseJavaSockets")) {
			useJavaSockets = ConfigParser.getBoolOrDefault(dti, "UseJavaSockets",
					useJavaSockets);
			Log.logWithLevel(
					(Object) ("Config says UseJavaSockets=" + useJavaSockets), 15, "Factory");
		}
		javaSocketsChecked = true;
		return useJavaSockets;
	}
}
