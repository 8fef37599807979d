/*
 * A media item section that keeps a reference to a container item. Its media type is always
 * PLAYLIST and its id is always empty.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

public class LoadMoreSection extends MediaItemSection {
    private final MediaItem container;

    public LoadMoreSection(MediaItem container, String name, Vector items) {
        super(MediaItem.MediaType.PLAYLIST, "", name, items);

        this.container = container;
    }


    public final MediaItem getContainer() {
        return container;
    }

    @Override
    public String toString() {
        String s = "LoadMoreSection@name=";
        s += getName();
        s += ", container=";
        // Calls getTitle on the container, so toString needs a non-null container.
        s += container.getTitle();
        return s;
    }
}
