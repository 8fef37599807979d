/*
 * Handles the results of resolving a stream for one video and one player session. The duration and
 * seek callbacks get that session's PlayerParam through the front end, record a duration and/or a
 * seek method on it, and put it into the front end's paramsByPlayer map under the session. The
 * three seek callbacks also attach the params to the QualityUrl given at construction. The
 * live-URL callback works differently: it leaves the params alone and notifies each enabled video
 * event listener of the new address.
 */
package fi.eldelin.fuugo.octo.frontend;

import android.net.Uri;

import app.session.StreamPlayer;
import app.net.callbacks.StatusLogger;

import fi.eldelin.fuugo.videofrontend.PlayerParam;
import fi.eldelin.fuugo.videofrontend.QualityUrl;
import fi.eldelin.fuugo.videofrontend.Video;
import fi.eldelin.fuugo.videofrontend.VideoEventListener;

import java.util.Vector;

final class ResolveCallback
    implements StatusLogger
{
    final QualityUrl qualityUrl;
    final OctoFrontEnd frontEnd;
    final StreamPlayer session;
    final Video video;

    ResolveCallback(OctoFrontEnd octo, Video video, StreamPlayer session,
                    QualityUrl url)
    {
        this.frontEnd = octo;
        qualityUrl = url;
        this.video = video;
        this.session = session;
    }

    @Override
    public final void onDuration(long duration)
    {
        String msg = ("gotNewOnDemandStreamDuration()"
                      + " - " + video + ", " + duration);
        PlayerParam params = OctoFrontEnd.getPlayerParam(frontEnd, session);
        // Only the duration is recorded here. The seek method and the quality URL's params are
        // left to whichever seek callback follows.
        params.setDuration(duration);
        frontEnd.paramsByPlayer.put(session, params);
    }

    @Override
    public final void onOsaSeek(boolean success, long duration,
                                        String url)
    {
        String msg = ("resolvedOsaSeek() "
                      + video + ", " + success + ", " + duration);
        PlayerParam params = OctoFrontEnd.getPlayerParam(frontEnd, session);
        frontEnd.paramsByPlayer.put(session, params);
        params.setDuration(duration);
        // The seek method is set to BACKEND and the params are attached whatever the success flag
        // says. The flag only gates markFinished below.
        params.setSeekMethod(PlayerParam.SeekMethod.BACKEND);
        qualityUrl.setPlayerParam(params);
        // Both conditions are required: success with a duration of 0 still leaves the params
        // unfinished, and so does failure with a duration of 5000.
        if(success && duration > 0) {
            params.markFinished();
        }
    }

    @Override
    public final void onNoSeek(boolean success, String url)
    {
        String msg = ("resolvedNoSeek() "
                      + video + ", " + success);
        PlayerParam params = OctoFrontEnd.getPlayerParam(frontEnd, session);
        frontEnd.paramsByPlayer.put(session, params);
        // The success flag is not consulted, so a failed resolution is recorded as NOT_SEEKABLE as
        // well.
        params.setSeekMethod(PlayerParam.SeekMethod.NOT_SEEKABLE);
        qualityUrl.setPlayerParam(params);
    }

    @Override
    public final void onLiveUrl(String url, long seekOffset,
                                    boolean playAfterBuffer)
    {
        String msg = "gotUrl() - " + video;
        msg = "... url: " + url + ", playAfterBuffer: " + playAfterBuffer;
        msg = "... seek offset: " + seekOffset;
        for(final VideoEventListener listener : (Vector<VideoEventListener>) frontEnd.videoEventListeners) {
            if(!listener.isEnabled())
                continue;//disabled
            // With playAfterBuffer set, listeners get only the parsed URI and seekOffset is not
            // passed on. Otherwise they get the URI together with the offset as a source change.
            if(playAfterBuffer)
                listener.onVideoUriChanged(video, Uri.parse(url));
            else
                listener.onVideoSourceChanged(video, Uri.parse(url),
                                              seekOffset);
        }
    }

    @Override
    public final void onNativeSeek(boolean success, String url)
    {
        String msg = "resolvedNativeSeek() " + video + ", " + success;
        PlayerParam params = OctoFrontEnd.getPlayerParam(frontEnd, session);
        frontEnd.paramsByPlayer.put(session, params);
        // As in onNoSeek, the success flag does not change what is recorded: the method becomes
        // NATIVE either way.
        params.setSeekMethod(PlayerParam.SeekMethod.NATIVE);
        qualityUrl.setPlayerParam(params);
    }

}
