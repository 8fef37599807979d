/*
 * Adapts a Clip to the MediaItem interface. Its description becomes the subtitle, its formatted
 * duration becomes the details, and its normal thumbnail becomes the URL, and the item reports
 * itself as a video. The other values pass straight through to the clip, and attributes go through
 * MediaItemFactory.getProperty.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Clip;
import fi.eldelin.ce.Resource;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.utils.TextHelper;

final class ClipItem implements MediaItem {
    final Clip clip;

    ClipItem(Clip c) {
        clip = c;
    }

    @Override
    public final Object getExtra() {
        return clip;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(clip, index);
    }

    @Override
    public final String getSubtitle() {
        return clip.getDescription();
    }

    @Override
    public final int getObjectId() {
        return clip.getObjectId();
    }

    @Override
    public final String getDetails() {
        // The duration is multiplied by 1000 before formatting; for example, 125 becomes 125000
        // for TextHelper.formatTime. A zero or negative duration gives an empty string, so no time
        // is shown. The long type keeps the multiplication in long arithmetic.
        long duration = clip.getDuration();
        return (duration > 0) ? TextHelper.formatTime(duration * 1000) : "";
    }

    @Override
    public final String getLabel() {
        return clip.getTitle();
    }

    @Override
    public final String getCategory() {
        return clip.getTitle();
    }

    @Override
    public final String getUrl() {
        // Always uses the normal THUMBNAIL resource, with no wide-artwork choice, and gives an
        // empty string when the clip has none.
        String ret = "";
        Resource r = clip.getResource(Resource.THUMBNAIL);
        if (r != null) {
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
        return MediaType.CLIP;
    }

    @Override
    public final boolean requiresSubscription() {
        return clip.requiresSubscription();
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return clip.getTitle();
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
        return "MediaItem@Clip=" + clip.getName();
    }
}
