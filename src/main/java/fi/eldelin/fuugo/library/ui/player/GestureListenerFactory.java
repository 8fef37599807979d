package fi.eldelin.fuugo.library.ui.player;

import android.view.GestureDetector;

/**
 * Turns touch gestures on a player into GestureListener calls.
 */
public final class GestureListenerFactory {

    private GestureListenerFactory() {
    }

    public static GestureDetector.SimpleOnGestureListener createGestureListener(GestureListener listener) {
        return new GestureForwarder(listener);
    }

    /**
     * The gestures a player reacts to.
     */
    public interface GestureListener {
        /**
         * A single tap.
         */
        void requestEpg();

        /**
         * A touch begins.
         */
        void onSeekStarted();

        /**
         * A tap or a swipe ended the touch.
         */
        void onSeekEnded();

        /**
         * Swipe up.
         */
        void onVolumeChanged();

        /**
         * Swipe left.
         */
        void onFullscreenChanged();

        /**
         * Swipe right.
         */
        void onCurtainHidden();
    }
}
