package fi.eldelin.fuugo.library.ui.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * A video view on a SurfaceView, after android.widget.VideoView: it owns one MediaPlayer for the
 * current URI and drives it through the states below. Its callbacks are the package's split
 * listeners (SurfaceCallbackListener, VideoPreparedListener, ...).
 *
 * States (currentState, and targetState for the one asked for): -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 playback completed.
 */
public class VideoPlayerView extends SurfaceView {

    /**
     * How long the player may prepare before PreparationListener.onPreparationDone is called.
     */
    private static final long PREPARATION_TIMEOUT_MS = 20000L;

    MediaPlayer mediaPlayer = null;
    SurfaceHolder surfaceHolder = null;
    int currentState = 0;
    int targetState = 0;
    MediaController mediaController = null;
    int videoWidth = 0;
    int videoHeight = 0;
    int surfaceWidth = 0;
    int surfaceHeight = 0;
    /**
     * Position to seek to once the player is prepared.
     */
    int seekPosition = 0;
    final Handler handler = new Handler();
    int bufferPercentage = 0;

    MediaPlayer.OnCompletionListener completionListener = null;
    MediaPlayer.OnErrorListener errorListener = null;
    PreparationListener preparationListener = null;
    EventListener eventListener = null;

    private MediaPlayer.OnInfoListener infoListener = null;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = null;
    private GestureDetector gestureDetector = null;
    private Uri uri = null;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceCallbackListener(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Keeps the video's aspect ratio inside the space offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    // ----------------------------------------------------------------------------------------

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Forgets the URI, so the player is not opened again until a new one is set.
     */
    public void clearVideoUri() {
        uri = null;
    }

    /**
     * Opens a player for the URI once both the URI and the surface are there; until the player
     * is prepared, a pending timeout reports to the preparation listener.
     */
    void openVideo() {
        if (uri == null || surfaceHolder == null) {
            return;
        }
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = 1;
            if (preparationListener != null) {
                handler.postDelayed(new PlayerTickRunnable(this), PREPARATION_TIMEOUT_MS);
            }
        } catch (IOException e) {
            failToOpen();
        } catch (IllegalArgumentException e) {
            failToOpen();
        } catch (IllegalStateException e) {
            failToOpen();
        }
    }

    private void failToOpen() {
        currentState = -1;
        targetState = -1;
        if (errorListener != null) {
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Releases the player; with clearTarget also forgets that playback was asked for.
     */
    private void release(boolean clearTarget) {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTarget) {
                targetState = 0;
            }
        }
    }

    public void releasePlayer() {
        release(true);
    }

    /**
     * Stops playback and releases the player.
     */
    public void stopVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        release(true);
    }

    /**
     * Stops and releases the player but keeps the URI and the position, so reopen() continues
     * from there.
     */
    public void suspend() {
        if (isInPlaybackState()) {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        release(false);
    }

    /**
     * Opens the player again for the current URI.
     */
    public void reopen() {
        openVideo();
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            seekPosition = msec;
        }
    }

    /**
     * In milliseconds, or -1 while no player is prepared.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    // ----------------------------------------------------------------------------------------

    public void setOnPreparedListener(PreparationListener listener) {
        preparationListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    /**
     * Touches on the video go to a detector with this listener.
     */
    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    // ----------------------------------------------------------------------------------------

    /**
     * Hears when the player is prepared, or that it did not get prepared in time.
     */
    public interface PreparationListener {
        void onPrepared(MediaPlayer mp);

        void onPreparationDone();
    }

    public interface EventListener {
        /**
         * The surface is ready; the value is the player's duration (-1 while unknown).
         */
        void onDurationAvailable(long duration);
    }
}
