package com.google.android.youtube.player;

import android.view.View;

/**
 * Stand-in part of the YouTube Android Player API (not served on a package repository): taps on
 * the player view go to PlaylistPlayer.toggleFullscreen.
 */
final class FullscreenToggleListener implements View.OnClickListener {
    final PlaylistPlayer player;

    FullscreenToggleListener(PlaylistPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.toggleFullscreen();
    }
}
