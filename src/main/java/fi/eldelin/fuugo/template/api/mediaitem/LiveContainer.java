package fi.eldelin.fuugo.template.api.mediaitem;

import java.util.Date;

/**
 * A live stream whose items are its programs; the end time is that of the last program loaded.
 */
public interface LiveContainer extends MediaContainer {

    Date getEndTime();

    void setEndTime(Date date);
}
