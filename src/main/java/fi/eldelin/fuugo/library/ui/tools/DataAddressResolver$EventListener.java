package fi.eldelin.fuugo.library.ui.tools;

import fi.eldelin.fuugo.template.api.homescreen.MediaItemSection;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;

/**
 * Callbacks from DataAddressResolver; onError receives plain text.
 */
public interface DataAddressResolver$EventListener {
    void onSectionReady(MediaItemSection section);

    void onItemLoading(MediaItem item);

    void onItemReady(MediaItem item);

    void onError(String errorText);
}
