package fi.eldelin.fuugo.library.ui.sections;

import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

/**
 * A view that shows the items of one home-screen section. The owner sets the section and
 * listeners, calls start() when the screen's content is ready (onStart) and stop()
 * when it stops, and destroy() when the screen is destroyed.
 */
public interface SectionLayout {

    void setSection(Section section);

    Section getSection();

    void setImageFetcher(ImageFetcher imageFetcher);

    void setMediaItemFocusListener(MediaItemFocusListener listener);

    void setMediaItemSelectionListener(MediaItemSelectionListener listener);

    /**
     * Shows (VISIBLE) or hides (GONE) the layout.
     */
    void setActive(boolean active);

    /**
     * Binds the section's items to the views and starts loading their data and images.
     */
    void start();

    /**
     * Stops loading and drops the load listeners, so nothing arrives while stopped.
     */
    void stop();

    /**
     * Hides the section title.
     */
    void hideTitle();

    /**
     * Called when the owner is destroyed.
     */
    void destroy();

    /**
     * True while the layout is shown, i.e. its content must be refreshed when the screen comes
     * back.
     */
    boolean isStale();

    /**
     * Receives the item the user picked.
     */
    interface MediaItemSelectionListener {
        void onMediaItemSelected(MediaItem item);
    }

    /**
     * Receives the item that got the focus (e.g. the gallery's selection).
     */
    interface MediaItemFocusListener {
        void onMediaItemFocused(MediaItem item);
    }
}
