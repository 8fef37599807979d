/*
 * Passes progress updates for one video on to the front end's video event listeners, skipping
 * disabled ones.
 */
package fi.eldelin.fuugo.octo.frontend;

import app.net.callbacks.IntCallback;

import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;

import java.util.Vector;

final class ProgressForwarder
    implements IntCallback
{
    final OctoFrontEnd frontEnd;
    final Video video;

    ProgressForwarder(OctoFrontEnd octo, Video video)
    {
        this.frontEnd = octo;
        this.video = video;
    }

    @Override
    public final void onProgress(int progress)
    {
        for(final VideoEventListener listener : (Vector<VideoEventListener>) frontEnd.videoEventListeners) {
            if(!listener.isEnabled())
                continue;//disabled
            // Integer division drops the last digit before forwarding, so a progress of 57 reaches
            // listeners as 5 and anything from 0 to 9 as 0.
            listener.onVideoStateChanged(video, progress / 10);
        }
    }

}
