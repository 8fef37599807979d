package fi.eldelin.fuugo.template.api.loader;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * One queued load of a MediaItemLoader.
 */
public interface LoadJob {

    /**
     * The job's key: the id of the content object it loads.
     */
    int getPriority();

    MediaItem getMediaItem();

    boolean isRunning();

    /**
     * Starts the job; returns false when it was started.
     */
    boolean start();

    void cancel();
}
