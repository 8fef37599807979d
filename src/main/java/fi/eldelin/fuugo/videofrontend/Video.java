/*
 * A playable item with an id, descriptive info, its QualityUrl options and the selected one, an
 * object id and a live flag.
 */
package fi.eldelin.fuugo.videofrontend;

import java.util.Vector;

public interface Video {

	public abstract String getId();

	public abstract VideoInfo getInfo();

	public abstract Vector getQualityUrls();

	public abstract QualityUrl getSelectedQualityUrl();

	public abstract int getObjectId();

	public abstract boolean isLive();

}
