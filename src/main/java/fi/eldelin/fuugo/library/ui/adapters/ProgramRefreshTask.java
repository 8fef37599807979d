/*
 * Runnable that redraws the adapter and schedules its own next run, forming a one-minute loop that
 * stopLoading ends.
 */
package fi.eldelin.fuugo.library.ui.adapters;

final class ProgramRefreshTask implements Runnable
{
    final ProgramAdapter adapter;

    ProgramRefreshTask(ProgramAdapter adpater) {
        this.adapter = adpater;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
        adapter.scheduleRefresh();
    }
}
