package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player inside the YouTube Android Player API (the library is not served on a
 * package repository). It holds the list of video ids, the current index and the position, which
 * runs on the clock while playing, and reports to the listeners. There is no video: the view
 * shows the id of the current video.
 */
final class PlaylistPlayer implements YouTubePlayer {

    private final List<String> ids = new ArrayList<String>();
    private int index = -1;
    /**
     * Position when playing last started or stopped, and the clock then.
     */
    private int positionMillis = 0;
    private long startedAt = 0L;
    private boolean playing = false;
    private boolean fullscreen = false;
    private boolean fullscreenButton = true;
    private boolean released = false;
    private TextView view = null;

    private PlaybackEventListener playbackListener = null;
    private OnFullscreenListener fullscreenListener = null;

    static View createView(Context context) {
        TextView view = new TextView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    void attach(View view) {
        // the support library may hand out the fragment's view inside a wrapping frame
        this.view = (TextView) (view instanceof TextView ? view : ((android.view.ViewGroup) view).getChildAt(0));
        this.view.setOnClickListener(v -> toggleFullscreen());
        show();
    }

    // ----------------------------------------------------------------------------------------

    @Override
    public void release() {
        checkReleased();
        stopClock();
        released = true;
        playbackListener = null;
        fullscreenListener = null;
    }

    @Override
    public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
        checkReleased();
        ids.clear();
        ids.addAll(videoIds);
        if (startIndex < 0 || startIndex >= ids.size()) {
            throw new IllegalArgumentException("startIndex " + startIndex + " outside the " + ids.size() + " videos");
        }
        index = startIndex;
        positionMillis = Math.max(0, timeMillis);
        startClock();
    }

    @Override
    public void play() {
        checkReleased();
        if (index >= 0 && !playing) {
            startClock();
        }
    }

    @Override
    public void pause() {
        checkReleased();
        stopClock();
    }

    @Override
    public int getCurrentTimeMillis() {
        checkReleased();
        if (playing) {
            return positionMillis + (int) (SystemClock.elapsedRealtime() - startedAt);
        }
        return positionMillis;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        checkReleased();
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        checkReleased();
        fullscreenButton = show;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        checkReleased();
        playbackListener = listener;
    }

    /**
     * The list moves on only when a video ends, which none does here: nothing is reported.
     */
    @Override
    public void setPlaylistEventListener(PlaylistEventListener listener) {
        checkReleased();
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        checkReleased();
        fullscreenListener = listener;
    }

    /**
     * A tap on the player: with the fullscreen button shown, fullscreen is toggled.
     */
    void toggleFullscreen() {
        if (fullscreenButton && !released) {
            setFullscreen(!fullscreen);
        }
    }

    // ----------------------------------------------------------------------------------------

    private void startClock() {
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
        show();
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    private void stopClock() {
        if (playing) {
            positionMillis += (int) (SystemClock.elapsedRealtime() - startedAt);
            playing = false;
        }
    }

    private void show() {
        if (view != null) {
            view.setText(index >= 0 ? ids.get(index) : "");
        }
    }

    /**
     * The library refuses calls on a released player with IllegalStateException.
     */
    private void checkReleased() {
        if (released) {
            throw new IllegalStateException("This YouTubePlayer has been released");
        }
    }
}
