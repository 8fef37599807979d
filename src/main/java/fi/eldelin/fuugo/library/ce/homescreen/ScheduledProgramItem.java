/*
 * Wraps a scheduled Program as a ProgramItem. The constructor parses the program's ISO start and
 * end strings into Dates once and keeps their difference in milliseconds. The subtitle shows the
 * formatted start time, the details carry the description, and the category reuses toString.
 * Nothing here loads or has artwork, and subscription is never required.
 */
package fi.eldelin.fuugo.library.ce.homescreen;

import fi.eldelin.ce.Program;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;
import fi.eldelin.fuugo.utils.TextHelper;

import java.util.Calendar;
import java.util.Date;

final class ScheduledProgramItem implements ProgramItem {
    private final Date startTime;
    private final Date endTime;
    private final Program program;
    private final int durationMillis;

    ScheduledProgramItem(Program program) {
        this.program = program;
        // Both times are parsed by TextHelper.parseIsoDateTime. The Calendar steps below pass them
        // to setTime, so both parsed dates must be non-null, or construction fails with a
        // NullPointerException.
        this.startTime = TextHelper.parseIsoDateTime(program.getStartTime());
        this.endTime = TextHelper.parseIsoDateTime(program.getEndTime());
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        long start = cal.getTimeInMillis();
        cal.setTime(endTime);
        long end = cal.getTimeInMillis();
        // Example: a 20:00 start and a 21:30 end on the same day give 5,400,000 ms, stored as an
        // int.
        this.durationMillis = (int)(end - start);
    }

    @Override
    public final Object getExtra() {
        return program;
    }

    @Override
    public final String getAttribute(final int index) {
        return MediaItemFactory.getProperty(program, index);
    }

    @Override
    public final String getSubtitle() {
        // Falls back to a fixed message when startTime is null, instead of formatting it.
        String timeString = startTime != null ? TextHelper.formatShortTime(startTime) :
                            "start time not available";
        return timeString;
    }

    @Override
    public final int getObjectId() {
        return program.getObjectId();
    }

    @Override
    public final String getDetails() {
        return program.getDescription();
    }

    @Override
    public final String getLabel() {
        return program.getTitle();
    }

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
        return program.getTitle();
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
        // Guards against a null program and then uses the title rather than the name, so two
        // programs with equal titles share a category.
        return program != null ? "ProgramItem@Program=" + program.getTitle() : "ProgramItem@placeholder";
    }

    @Override
    public final Date getStartTime() {
        return startTime;
    }

    @Override
    public final Date getProgramEndTime() {
        return endTime;
    }

    @Override
    public final int getChannelId() {
        return durationMillis;
    }

    @Override
    public final boolean isRecording() {
        return false;
    }
}
