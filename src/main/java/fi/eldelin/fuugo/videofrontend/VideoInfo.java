/*
 * Display details of a video: its title and thumbnail URL.
 */
package fi.eldelin.fuugo.videofrontend;

public interface VideoInfo {

	public abstract String getTitle();

	public abstract String getThumbnailUrl();

}
