package fi.eldelin.fuugo.utils.social;

/**
 * A feed source exposing a name, a URL, a getId2 value and a long timestamp.
 */
public interface Feed {

	public abstract String getName();

	public abstract String getUrl();

	public abstract String getId2();

	public abstract long getTimestamp();

}
