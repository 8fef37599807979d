/*
 * Wraps a native show object held as a raw pointer in cPtr, whose seasons are playlists added with
 * addSeason and read back with getSeasons. Every call forwards that pointer and this wrapper to
 * the JNI layer, and delete frees the native show only when this wrapper owns it.
 */
package fi.eldelin.ce;

/**
 * Class for a TV Show, with possibly multiple Seasons, each
 * represented as a Playlist
 */
public class Show extends AvContent {
	private long cPtr;

	/**
	 * Creates a new native show and takes ownership of it, so delete or finalization frees it.
	 */
	public Show(long id, Plugin plugin) {
		this(SwigContentEngineJNI.new_Show(id, Plugin.getCPtr(plugin), plugin), true);
	}

	protected Show(long cPtr, boolean cMemoryOwn) {
		super(SwigContentEngineJNI.SWIGShowUpcast(cPtr), cMemoryOwn);
		this.cPtr = cPtr;
	}

	protected static long getCPtr(Show obj) {
		return (obj == null) ? 0 : obj.cPtr;
	}

	/** Add a Season to the Show as a Playlist */
	public void addSeason(Playlist season) {
		SwigContentEngineJNI.Show_addSeason(cPtr, this, Playlist.getCPtr(season), season);
	}

	@Override
	public synchronized void delete() {
		if (cPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SwigContentEngineJNI.delete_Show(cPtr);
			}
			cPtr = 0;
		}
		super.delete();
	}

	@Override
	public boolean equals(Object comp) {
		if (! (comp instanceof Show)) { return false; }
		return ((Show) comp).cPtr == cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public VectorPlaylist getSeasons() {
		// The returned vector wrapper owns its native vector.
		return new VectorPlaylist(SwigContentEngineJNI.Show_getSeasons(cPtr, this), true);
	}

	@Override
	public int hashCode() {
		return (int) cPtr;
	}

	@Override
	public boolean loadData() {
		return SwigContentEngineJNI.Show_loadData(cPtr, this);
	}

}
