package fi.eldelin.fuugo.template.api.mediaitem;

import java.util.Vector;

/**
 * A media item that holds other media items (playlist, show, search, live stream).
 */
public interface MediaContainer extends MediaItem {

    Vector getItems();

    void setItems(Vector items);

    boolean isLoaded();
}
