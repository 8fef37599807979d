/*
 * Log record that writes itself into an OctoBuffer as type 3, with a length field filled in after
 * the variable-length strings. Null strings become empty and a null payload becomes "(null)", so
 * write() and toString() need no null checks. A Throwable payload is also kept as error, and its
 * stack trace becomes the message text. The written timestamp comes from absoluteTime(), which
 * uses the service's delay alone or offset by the clock passed to write().
 */
package app.net;

import app.core.OctoBuffer;

public final class LogEntry implements Pacer {

	public LogEntry(Rated service, long time, String level, String sourceClass, Object exceptionOrMessage, String source, String connection, int pipeIndex) {
		// Parameters are stored under other field names: level goes to host, sourceClass to path,
		// source to tag, connection to source and pipeIndex to level.
		this.time = time;
		this.host=orEmpty(level);
		this.path=orEmpty(sourceClass);
		this.payload=exceptionOrMessage==null?"(null)":exceptionOrMessage;
		this.tag=orEmpty(source);
		this.source=orEmpty(connection);
		this.level=pipeIndex;
		this.startTime=service.getDelay();
		this.relativeTime=service.isConnected();
		extra = null;
		if (exceptionOrMessage instanceof Throwable) {
			error = (Throwable) exceptionOrMessage;
		}
	}
	private static String orEmpty(String s) {
		return s==null?"":s;
	}
	private final long startTime;
	private final boolean relativeTime;
	public final long time;
	public final String host;
	public final String path;
	public final Object payload;
	public final String tag;
	public final String source;
	public final int level;
	public final String extra;
	public Throwable error=null;
	public String message=null;

	/**
	 * An explicitly set message wins, then the payload's stack trace, then that of error; with
	 * none of these the text is empty.
	 */
	private String buildMessage() {
		if (message!=null) {
			return message;
		}
		if (payload instanceof Throwable) {
			return MonotonicClock.stackTraceOf((Throwable)payload);
		}
		Throwable e = error;
		
		return e==null?"":MonotonicClock.stackTraceOf(e);
	}
	
	@Override
public final int write(OctoBuffer outgoing, long clock) {
		// Header: type short 3, then a zero int placeholder whose position is kept in lengthAt and
		// overwritten once the total length is known.
		outgoing.writeShort(3);
		outgoing.writeInt(0);
		final long lengthAt = outgoing.endOffset() - 4;
		outgoing.putLong(time);
		outgoing.writeInt(level);
		outgoing.putLong(absoluteTime(clock)); 
		// 26 counts the fixed fields written so far, 2 + 4 + 8 + 4 + 8 bytes. Each writeString
		// adds the byte count it reports, so the stored length includes this header.
		int len = 26;
		
		len+= outgoing.writeString(tag);
		len+= outgoing.writeString(host);
		len+= outgoing.writeString(path);
		len+= outgoing.writeString(payload.toString());
		len+= outgoing.writeString(source);
		len+= outgoing.writeString(buildMessage());
		outgoing.writeIntAt(lengthAt, len);
		return len;
	}

	/**
	 * With relativeTime set, the start value is returned as is; otherwise clock is added. Example:
	 * start 100 and clock 5000 give 5100.
	 */
	public final long absoluteTime(long clock) {
		final long offset=startTime;
		return relativeTime?offset:offset+clock;
	}
	
	@Override
public final short getType() {
		return 3;
	}
	
	@Override
public final int getLevel() {
		return level;
	}

	@Override
	public final String toString()  {
		return "Entry="+time+","+LogFormat.levelName(level)+","+host+","+path+","+tag+","+source+","+payload+"\n"+buildMessage();
	}
}
