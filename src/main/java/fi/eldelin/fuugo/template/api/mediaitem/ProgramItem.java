package fi.eldelin.fuugo.template.api.mediaitem;

import java.util.Date;

/**
 * One program of a live stream's schedule.
 */
public interface ProgramItem extends MediaItem {

    Date getStartTime();

    Date getProgramEndTime();

    int getChannelId();

    boolean isRecording();
}
