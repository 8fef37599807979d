/*
 * A media item section that also records whether an EPG is available. The flag is false by default
 * and appears in toString.
 */
package fi.eldelin.fuugo.template.api.homescreen;

import fi.eldelin.fuugo.template.api.mediaitem.MediaItem.MediaType;

import java.util.Vector;

public class LiveSection extends MediaItemSection {
    private boolean hasEpg = false;

    public LiveSection(MediaType mediaType, String id, String name, Vector items) {
        super(mediaType, id, name, items);
    }


    public final void setHasEpg(boolean available) {
        hasEpg = available;
    }

    public final boolean hasEpg() {
        return hasEpg;
    }

    @Override
    public String toString() {
        // Shows the section name and the EPG flag only, leaving out the media type that the
        // parent's toString shows.
        String s = "LiveSection@name=";
        s += getName();
        s += ", hasEpg=";
        s += hasEpg;
        return s;
    }
}
