/*
 * Handles a finished load of more media items into a container. It stores the container's items in
 * the player's current section and builds videos from them for the player's curtain. Items that
 * are not containers are ignored, and the error flag is not checked.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.template.api.loader.MediaItemLoadListener;
import fi.eldelin.fuugo.template.api.mediaitem.MediaContainer;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

import java.util.Vector;

final class MediaItemLoadCallback implements MediaItemLoadListener {
    final PlayerActivity activity;

    MediaItemLoadCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemLoaded(MediaItemLoadListener listener,
                                   MediaItem item, boolean error) {
        if (item instanceof MediaContainer) {
            final MediaContainer container = (MediaContainer) item;
            String message = "onLoaded() - loading more finished: " +
                    container + ", size: " + container.getItems().size();

            // pick up and store additional items
            final Vector items = container.getItems();
            // The section receives the container's whole item list as returned by getItems.
            this.activity.player.getSection().setItems(items);

            // create additional videos
            try {
                // If creating videos fails, the section already holds the new items but the
                // curtain keeps its previous parameters. The exception is only printed.
                final Vector newVideos = this.activity.createVideos(items);
                this.activity.player.setCurtainParams(newVideos);
            }
            catch (MediaLoadException e) {
                e.printStackTrace();
            }
        }
    }
}
