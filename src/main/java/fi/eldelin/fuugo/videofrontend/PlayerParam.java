/*
 * Mutable playback settings for one stream: its duration, how seeking is done and whether playback
 * has finished.
 */
package fi.eldelin.fuugo.videofrontend;

public class PlayerParam {
	/**
	 * Until set, duration is 0 and seeking is NATIVE.
	 */
	private long duration = 0;
	private SeekMethod seekMethod = SeekMethod.NATIVE;
	private boolean finished = false;

	public final long getDuration() {
		return duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public final void setSeekMethod(SeekMethod sm) {
		seekMethod = sm;
	}

	public final SeekMethod getSeekMethod() {
		return seekMethod;
	}

	/**
	 * No method clears the flag, so once marked an instance stays finished.
	 */
	public final void markFinished() {
		finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * The finished flag is not part of this text.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder("PlayerParam@");
		s.append("seek=").append(seekMethod);
		s.append(", duration=").append(duration);
		return s.toString();
	}

	public enum SeekMethod {
		NOT_SEEKABLE, NATIVE, BACKEND
	}
}
