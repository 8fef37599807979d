package fi.eldelin.fuugo.library.ui.curtain;

import android.view.View;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.videofrontend.Video;

/**
 * A group of UX elements that can be shown inside a curtain.
 */
public interface CurtainItem {

    /**
     * Called when the CurtainItem is being displayed.
     */
    void start();

    /**
     * Called when the CurtainItem has received a new MediaItem to display.
     */
    void updateItem(MediaItem item);

    /**
     * Gives the CurtainItem a reference to the current Video object.
     */
    void setVideo(Video video);

    /**
     * Called when the CurtainItem is no longer the one being displayed.
     */
    void stop();

    /**
     * Returns the View object to be drawn for this CurtainItem.
     */
    View getView();

    /**
     * Returns true if the CurtainItem's View can be included in the curtain swipe
     * animations.
     */
    boolean isCollapsible();

    /**
     * Returns true if the CurtainItem has a legacy layout.
     */
    @Deprecated
    boolean hasLegacyLayout();

    /**
     * Allows the CurtainItem to send events to some external receiver.
     */
    void setCurtainEventListener(CurtainEventListener listener);
}
