package app.net;

import app.xml.XmlNode;

/**
 * Source of endpoints and settings.
 */
public interface ConfigSource {
	/**
	 * Returns alternative access endpoints.
	 * @return endpoint list
	 */
	public ProxyOptions[] getEndpoints();

	/**
	 * Returns the settings.
	 * @return configuration
	 */
	public XmlNode getSettings();
}
