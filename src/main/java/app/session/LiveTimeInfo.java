/*
 * Time info for a live stream, read from an XML node. Each attribute that is missing becomes -1.
 */
package app.session;

import app.core.ConfigParser;
import app.xml.XmlNode;

public final class LiveTimeInfo extends TimeInfo {
	public final long lastFrame;
	public final long maxLive;
	public final long currentDownloaded;

	protected LiveTimeInfo(long clock, XmlNode node) {
		// The base value comes from the "current" attribute and live is always true here.
		super(true, clock, ConfigParser.getLongOrDefault(node, "current", -1L));
		this.lastFrame = ConfigParser.getLongOrDefault(node, "lastframe", -1L);
		this.maxLive = ConfigParser.getLongOrDefault(node, "maxlive", -1L);
		this.currentDownloaded = ConfigParser.getLongOrDefault(node, "currentdownloaded", -1L);
	}
}
