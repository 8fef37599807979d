package fi.eldelin.fuugo.library;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fi.eldelin.fuugo.library.ui.player.FlashPlayerView;
import fi.eldelin.fuugo.library.ui.player.GestureListenerFactory;
import fi.eldelin.fuugo.template.api.homescreen.Section;
import fi.eldelin.fuugo.videofrontend.Session;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;
import fi.eldelin.fuugo.videofrontend.WebViewPlayerListener;

import java.util.Vector;

/**
 * Flash-based player fragment for streaming video.
 */
public class FlashPlayerFragment extends BasePlayerFragment implements VideoEventListener,
        WebViewPlayerListener
{
    FlashPlayerView playerView;
    TextView statusText;
    private Session session = null;
    private boolean loadPending = false;
    private boolean paused = false;
    private Handler mainHandler = new Handler();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setSession(Session session)
    {
        // playerView is created in onCreateView(), so the session must be set after the view
        // exists.
        this.session = session;

        playerView.setConfig(session.getWebViewConfig(), this);
    }

    /**
     * Starts playback of the given video through the session.
     *
     * @param video Video to request
     */
    @Override
    protected final void requestPlayback(Video video)
    {
        String debug = "requestPlayback() - " + video;
        debug = "startPlayback() - " + video;

        statusText.setText("");

        // currentVideo is updated even without a session, so state events are matched against the
        // newly requested video.
        currentVideo = video;

        // Without a session nothing plays, and no selection is reported to the callback.
        if (session != null)
        {
            session.play(video);
            reportVideoSelected(video);
        }
    }

    /**
     * Called when video state changes. Notifications include progress reports.
     *
     * @param video      Video affected
     * @param percentage Progress value
     */
    @Override
    public final void onVideoStateChanged(final Video video, final int percentage)
    {
        // Compared by reference, so progress for any other Video instance is ignored.
        if (video == currentVideo)
        {
            String debug = "onInitializing() - " + video + ", " + percentage;

            // UI work is posted to mainHandler. onPause() and onStop() drop these posts if they
            // are still queued.
            mainHandler.post(new ProgressUpdater(this, percentage));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onVideoUriChanged(Video video, Uri uri)
    {

    }

    /**
     * Called when video source changes.
     *
     * @param video    Video affected
     * @param uri      Updated URI
     * @param duration Duration of video
     */
    @Override
    public final void onVideoSourceChanged(Video video, final Uri uri, long duration)
    {
        String debug = "onUriResolved() - " + video + ", " + uri.toString();

        mainHandler.post(new FlashVideoRunnable(this, video));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onSectionStarted(Section section, Video video, Vector videos)
    {
        // Set even without a session, and cleared only in onStop().
        loadPending = true;
        statusText.setText(getResources().getString(R.string.please_wait));

        if (session != null)
        {
            session.setQueue(videos);
            // The player page is loaded with the session state converted to a string.
            playerView.load(String.valueOf(session.getState()));
        }
    }

    /**
     * Video event callback.
     *
     * @param string Event data
     */
    @Override
    public final void onVideoMessage(String string)
    {
        mainHandler.post(new FlashLoadRunnable(this, string));
    }


    /**
     * Shows a message of the front end in place of the player.
     */
    final void showStatus(String text)
    {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the player, as the other players do while the EPG is shown.
     */
    @Override
    public final void pausePlayback()
    {
        playerView.pause();
    }

    /**
     * Resumes the player paused by pausePlayback().
     */
    @Override
    public final void restartPlayback()
    {
        playerView.start();
    }

    /**
     * Toggles player view between play and pause.
     */
    @Override
    protected final void togglePlayback()
    {
        // Each call flips paused: start() is called when it was true and pause() when it was
        // false.
        if (paused)
        {
            paused = false;
            playerView.start();
        }
        else
        {
            paused = true;
            playerView.pause();
        }
    }


    /**
     * Inflates the Flash player layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.video_frame_flash, container, false);

        playerView = (FlashPlayerView) view.findViewById(R.id.video_frame_videoview);
        playerView.setGestureListener(GestureListenerFactory.createGestureListener(this));
        playerView.setVisibility(View.INVISIBLE);

        statusText = (TextView) view.findViewById(R.id.video_frame_textview);

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy()
    {
        // The web view is released before the fragment's own teardown runs.
        playerView.releaseWebView();

        super.onDestroy();
    }

    /**
     * Removes ourselves from queued handler calls
     */
    @Override
    public void onPause()
    {
        super.onPause();

        playerView.stop();

        // Drops queued progress and load runnables, so none run after the player has stopped.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart()
    {
        super.onStart();

        if (session != null)
        {
            // Paired with removeListener() in onStop(), so session events arrive only while the
            // fragment is started.
            session.addListener(this);
        }
    }

    /**
     * Removes us from the session listeners and drops queued handler calls.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        loadPending = false;

        if (session != null)
        {
            session.removeListener(this);
        }

        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlayerLoaded()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlayerUnloaded()
    {
    }

    /**
     * Session events are wanted while a playlist is started, as for isLoadPending().
     */
    @Override
    public final boolean isEnabled()
    {
        return loadPending;
    }

    /**
     * Returns whether a playlist has been started and not stopped since.
     */
    @Override
    public final boolean isLoadPending()
    {
        return loadPending;
    }

}
