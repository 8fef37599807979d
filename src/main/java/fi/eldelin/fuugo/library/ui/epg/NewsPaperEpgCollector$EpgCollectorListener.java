package fi.eldelin.fuugo.library.ui.epg;

import java.util.Vector;

/**
 * onLoaded2 receives the load task's result list. onCancelled is called instead when the task was
 * cancelled.
 */
public interface NewsPaperEpgCollector$EpgCollectorListener {
    void onLoaded2(Vector items);

    void onCancelled();
}
