/*
 * Time info for on-demand playback, read from an XML node. The base value comes from "currenttime"
 * and live is false. Each other field is read from its own attribute and is -1 when that attribute
 * is missing, so -1 must be treated as "unknown" rather than as a real offset or size.
 */
package app.session;

import app.core.ConfigParser;
import app.xml.XmlNode;

public final class OnDemandTimeInfo extends TimeInfo {
	public final long startTime;
	public final long endTime;
	public final long playMark;
	public final long skippedBytes;
	public final long mediaIndex;
	public final long mediaSize;
	public final long fileSize;
	public final long byteOffset;
	public final long headerSize;
	public final long writtenBytes;

	/**
	 * Each field is read separately, so a node may supply any subset; for example a node with only
	 * starttime="10" gives startTime 10 and every other field -1.
	 */
	protected OnDemandTimeInfo(long clock, XmlNode node) {
		super(false, clock, ConfigParser.getLongOrDefault(node, "currenttime", -1L));
		this.startTime = ConfigParser.getLongOrDefault(node, "starttime", -1L);
		this.endTime = ConfigParser.getLongOrDefault(node, "endtime", -1L);
		this.playMark = ConfigParser.getLongOrDefault(node, "pm", -1L);
		this.skippedBytes = ConfigParser.getLongOrDefault(node, "skippedbytes", -1L);
		this.mediaIndex = ConfigParser.getLongOrDefault(node, "mediaindex", -1L);
		this.mediaSize = ConfigParser.getLongOrDefault(node, "mediasize", -1L);
		this.fileSize = ConfigParser.getLongOrDefault(node, "filesize", -1L);
		this.byteOffset = ConfigParser.getLongOrDefault(node, "byteoffset", -1L);
		this.headerSize = ConfigParser.getLongOrDefault(node, "headersize", -1L);
		this.writtenBytes = ConfigParser.getLongOrDefault(node, "writtenbytes", -1L);
	}
}
