package com.google.android.youtube.player;

import java.util.List;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (the library is not served on a
 * package repository): the members YouTubePlayerApiFragment uses, under the library's names.
 * PlaylistPlayer is the player behind it.
 */
public interface YouTubePlayer {

    /**
     * Stops playing and lets the player go; it must not be used afterwards.
     */
    void release();

    /**
     * Plays the ids in order, from startIndex at timeMillis.
     */
    void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

    void play();

    void pause();

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    /**
     * With the button shown, a tap on the player toggles fullscreen.
     */
    void setShowFullscreenButton(boolean show);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlaylistEventListener(PlaylistEventListener listener);

    void setOnFullscreenListener(OnFullscreenListener listener);

    /**
     * What a player comes from: initialize() hands the player to the listener once it is ready.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
