/*
 * Runs repeatedly to advance a program's progress bar while the program is airing.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;

import fi.eldelin.fuugo.library.ui.epg.EpgHelper;

final class MediaItemInfoProgressUpdater implements Runnable {
    final ProgressBar bar;
    final long start;
    final long end;
    final MediaItemInfoDialog dialog;

    MediaItemInfoProgressUpdater(MediaItemInfoDialog dialog,
                                 long startTime, long endTime, ProgressBar progressBar) {
        this.dialog = dialog;
        start = startTime;
        end = endTime;
        bar = progressBar;
    }

    @Override
    public final void run() {

        // While now lies in [start, end), the bar gets the elapsed milliseconds and the dialog
        // schedules the next run. Once now is outside that window, the bar is hidden and no
        // further run is scheduled, which ends the cycle.
        if (EpgHelper.isNowBetween(start, end)) {
            bar.setProgress(EpgHelper.millisSince(start));

            dialog.scheduleProgressUpdate(bar, start, end);
        } else {
            bar.setVisibility(View.GONE);
        }
    }
}
