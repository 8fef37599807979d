package fi.eldelin.fuugo.library.ui.player;

import android.view.animation.Animation;

import fi.eldelin.fuugo.library.ui.sections.SectionLayout;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.utils.image.ImageFetcher;

/**
 * The player control's list of the section's videos (a gallery or a list view).
 */
public interface VideoSelector {

    /**
     * Runs the animation on the selector's view.
     */
    void runAnimation(Animation animation);

    /**
     * Shows (VISIBLE) or removes (GONE) the selector.
     */
    void setVisible(boolean visible);

    /**
     * View visibility, as View.setVisibility.
     */
    void setVisibility(int visibility);

    /**
     * Shows the section's items and starts loading them.
     */
    void start();

    /**
     * Stops loading.
     */
    void stop();

    MediaItem getFocusedItem();

    void disableAutoLoad();

    void setCallbackDuringFling(boolean callbackDuringFling);

    void setFocusToItem(MediaItem item);

    void setImageFetcher(ImageFetcher imageFetcher);

    void setMediaItemFocusListener(SectionLayout.MediaItemFocusListener listener);

    void setMediaItemSelectionListener(SectionLayout.MediaItemSelectionListener listener);

    void setSection(Section section);
}
