package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (the library is not
 * served on a package repository): a support fragment whose view is the player and which hands a
 * PlaylistPlayer to the listener given to initialize().
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaylistPlayer player = null;

    /**
     * Reports on the main thread, after the caller returns, as the library does: success with
     * a player when a developer key is given, DEVELOPER_KEY_INVALID otherwise.
     */
    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> initializePlayer(developerKey, listener));
    }

    /**
     * The player, created on the first successful initialize(); wasRestored tells later calls.
     */
    private void initializePlayer(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        boolean wasRestored = player != null;
        if (player == null) {
            player = new PlaylistPlayer();
            if (getView() != null) {
                player.attach(getView());
            }
        }
        listener.onInitializationSuccess(this, player, wasRestored);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = PlaylistPlayer.createView(inflater.getContext());
        if (player != null) {
            player.attach(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
