package app.net;

import app.log.Platform;
import app.xml.XmlElement;

/**
 * Holds the process-wide client context. It is made on first use: a background session with
 * default settings, Java NIO TCP sockets and the platform's services.
 */
public final class ConfigHolder {

	private static final TimedWaiter lock = TimedWaiter.forObject("ConfigHolder");
	private static ServiceContext config;

	private ConfigHolder() {
	}

	public static ServiceContext getConfig() {
		synchronized (lock) {
			if (config == null) {
				BackgroundSession session = new BackgroundSession("android-sdk", "", new XmlElement("config"), null,
						new ContextAuditor(), DefaultProvider.defaultInstance,
						new TcpSocketFactory(new JavaNioProvider()), null,
						Platform.getPlatform(), Platform.getPlatform());
				session.startBackgroundActions();
				config = session;
			}
			return config;
		}
	}
}
