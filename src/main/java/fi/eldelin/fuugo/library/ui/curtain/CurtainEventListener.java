package fi.eldelin.fuugo.library.ui.curtain;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Interface for receiving CurtainItem UX events.
 */
public interface CurtainEventListener {

    /**
     * Notifies the listener that the CurtainItem has been closed.
     */
    void onClosed();


    /**
     * Called by the CurtainItem to deliver a selected MediaItem.
     */
    void onItemSelected(MediaItem item);
}
