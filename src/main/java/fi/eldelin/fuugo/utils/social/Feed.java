package fi.eldelin.fuugo.utils.social;

/**
 * A feed source exposing a name, a URL, an image URL and a long timestamp.
 */
public interface Feed {

	public abstract String getName();

	public abstract String getUrl();

	public abstract String getImageUrl();

	public abstract long getTimestamp();

}
