/*
 * Stands in as a ProgramItem with no backing program. getExtra returns null and the object id is
 * -1. Text fields are empty except for the fixed placeholder title and label, and both start and
 * end times are null. The category reuses toString, giving one fixed key.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Date;

final class PlaceholderProgramItem implements ProgramItem {
    @Override
    public final Object getExtra() {
        return null;
    }

    @Override
    public final String getAttribute(final int index) {
        return "";
    }

    @Override
    public final String getSubtitle() {
        return "";
    }

    @Override
    public final int getObjectId() {
        return -1;
    }

    @Override
    public final String getDetails() {
        return "";
    }

    @Override
    public final String getLabel() {
        return "placeholder";
    }

    /**
     * Returns the fixed toString text, so every placeholder instance shares the same category
     * value.
     */
    @Override
    public final String getCategory() {
        return toString();
    }

    @Override
    public final String getUrl() {
        return "";
    }

    @Override
    public final boolean isVideo() {
        return false;
    }

    @Override
    public final MediaType getMediaType() {
        return MediaType.PROGRAM;
    }

    @Override
    public final boolean requiresSubscription() {
        return false;
    }

    @Override
    public final int getCount() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return "placeholder";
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
        return "PlaceHolderProgramItem@placeholder";
    }

    /**
     * Returns null instead of a date, as getProgramEndTime does, so any caller that uses the times
     * must test for null first.
     */
    @Override
    public final Date getStartTime() {
        return null;
    }

    @Override
    public final Date getProgramEndTime() {
        return null;
    }

    @Override
    public final int getChannelId() {
        return 0;
    }

    @Override
    public final boolean isRecording() {
        return true;
    }
}
