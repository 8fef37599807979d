package com.google.android.youtube.player;

/**
 * Stand-in part of the YouTube Android Player API (not served on a package repository): the
 * deferred answer to YouTubePlayerSupportFragment.initialize().
 */
final class InitializeRunnable implements Runnable {
    final YouTubePlayerSupportFragment fragment;
    final String developerKey;
    final YouTubePlayer.OnInitializedListener listener;

    InitializeRunnable(YouTubePlayerSupportFragment fragment, String developerKey,
            YouTubePlayer.OnInitializedListener listener) {
        this.fragment = fragment;
        this.developerKey = developerKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        fragment.initializePlayer(developerKey, listener);
    }
}
