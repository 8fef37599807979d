package fi.eldelin.fuugo.utils.social;

/**
 * A feed entry exposing its text, its author's screen name, image URL and user id.
 */
public interface Feed {

	public abstract String getText();

	public abstract String getScreenName();

	public abstract String getImageUrl();

	public abstract long getUserId();

}
