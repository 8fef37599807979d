/*
 * Receives status transitions for one video as a pair of bytes. It formats them into a from-to
 * text, using the front end's description of each status byte.
 */
package fi.eldelin.fuugo.octo.frontend;

import app.net.callbacks.BytePairCallback;

import fi.eldelin.fuugo.videofrontend.Video;

final class StatusForwarder
    implements BytePairCallback
{
    final OctoFrontEnd frontEnd;
    final Video video;

    StatusForwarder(OctoFrontEnd octo, Video video)
    {
        this.frontEnd = octo;
        this.video = video;
    }

    @Override
    public final void onStateChange(byte fromStatus, byte toStatus)
    {
        String msg = ("statusChanged()"
                      + " - " + video
                      + ", " + OctoFrontEnd.describeStatus(fromStatus)
                      + " --> " + OctoFrontEnd.describeStatus(toStatus));
    }
}
