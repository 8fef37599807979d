/*
 * Presents a Movie as a video MediaItem with its poster as artwork and a formatted duration as
 * details. The duration is read from a string property rather than a numeric getter. The subtitle
 * is the constant text FREE for every movie. Title, label, category, object id and subscription
 * flag come straight from the wrapped movie.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Movie;
import fi.eldelin.ce.Resource;
import fi.eldelin.ce.SwigContentEngineConstants;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.utils.TextHelper;

final class MovieItem implements MediaItem {
    final Movie movie;

    MovieItem(Movie matchedClip) {
        movie = matchedClip;
    }

    @Override
    public final Object getExtra() {
        return movie;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(movie, index);
    }

    @Override
    public final String getSubtitle() {
        return "FREE";
    }

    @Override
    public final int getObjectId() {
        return movie.getObjectId();
    }

    @Override
    public final String getDetails() {
        // A missing duration property defaults to "0", which formats as zero time, while a
        // non-numeric value makes Integer.valueOf throw NumberFormatException. For example, "90"
        // becomes 90000 before it is passed to TextHelper.formatTime.
        String ds = movie.propertyGet(SwigContentEngineConstants.propertyDuration, "0");
        int iDur = Integer.valueOf(ds).intValue();
        return TextHelper.formatTime(iDur * 1000);
    }

    @Override
    public final String getLabel() {
        return movie.getTitle();
    }

    @Override
    public final String getCategory() {
        return movie.getTitle();
    }

    @Override
    public final String getUrl() {
        // Uses the POSTER resource rather than a thumbnail, and falls back to an empty string when
        // the movie has no poster.
        Resource r = movie.getResource(Resource.POSTER);
        String ret = "";
        if (r!=null) {
            ret = r.getUrl();
        }
        return ret;
    }

    @Override
    public final boolean isVideo() {
        return true;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.MOVIE;
    }

    @Override
    public final boolean requiresSubscription() {
        return movie.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return movie.getTitle();
    }

    @Override
    public final boolean needsLoading() {
        return false;
    }

    @Override
    public final void setNeedsLoading(boolean needsLoading) {
    }

    @Override
    public final String toString() {
        return "MediaItem@Movie=" + movie.getName();
    }

}
