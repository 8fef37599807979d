/*
 * Adapter for a program guide list that mixes day separators with programs. It uses two view types
 * so that recycled rows always match their kind. Programs in the highlight vector get the
 * current-program background and a progress bar. With refresh enabled, startLoading posts a
 * ProgramRefreshTask that redraws the list and reposts itself every minute until stopLoading
 * clears the handler. enableRefresh must be called before startLoading, or the timer never starts.
 */
package fi.eldelin.fuugo.library.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ce.homescreen.MediaItemFactory.DaySeparator;
import fi.eldelin.fuugo.library.ui.epg.EpgHelper;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;

import java.util.Vector;

public class ProgramAdapter extends MediaItemAdapter
{
    /**
     * Also gates the highlight: without refresh, no row is highlighted even if it is in programs.
     */
    private boolean refreshEnabled = false;
    /**
     * Created with no arguments, so it posts to the Looper of the thread that builds the adapter;
     * that thread must have one.
     */
    private Handler handler = new Handler();

    /**
     * Programs to highlight, matched with contains, which uses equals.
     */
    private Vector programs = new Vector();

    public ProgramAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the highlighted programs with this single one and triggers no redraw by itself.
     */
    public final void setCurrentProgram(ProgramItem program) {
        programs.clear();
        programs.add(program);
    }

    // refresh the list once a minute
    final void scheduleRefresh() {
        handler.postDelayed(new ProgramRefreshTask(this), 60000L);
    }

    /**
     * Keeps the caller's vector itself, so later changes to it affect the next redraw.
     */
    public final void setPrograms(Vector programs) {
        this.programs = programs;
    }

    @Override
    public final void startLoading() {
        super.startLoading();

        if (refreshEnabled)
            scheduleRefresh();
    }

    @Override
    public final void stopLoading() {
        super.stopLoading();
        // Passing null removes every pending task on this handler, which ends the refresh loop.
        handler.removeCallbacksAndMessages(null);
    }

    public final void enableRefresh() {
        refreshEnabled = true;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 for separators and 1 for everything else, within the count of 2 above. The
     * ListView therefore hands a recycled separator row back only for separators.
     */
    public int getItemViewType(int position) {
        final Object o = items.get(position);
        return (o instanceof DaySeparator) ? 0 : 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MediaItem mediaItem = (MediaItem) items.get(position);

        View view;
        if (mediaItem instanceof DaySeparator) {
            SeparatorViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.adapter_separator, null);

                holder = new SeparatorViewHolder();
                holder.titleText = (TextView) view.findViewById(R.id.adapter_separator_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SeparatorViewHolder) view.getTag();
            }
            holder.titleText.setText(mediaItem.getTitle());
        } else if (mediaItem instanceof ProgramItem) {
            ProgramViewHolder holder;
            final ProgramItem program = (ProgramItem) mediaItem;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.adapter_epg, null);
                holder = new ProgramViewHolder();
                holder.rootView = view;
                holder.titleView = (TextView) view.findViewById(R.id.adapter_media_item_primary_text);
                holder.subtitleView = (TextView) view.findViewById(R.id.adapter_media_item_secondary_text);
                holder.timeView = (TextView) view.findViewById(R.id.adapter_media_item_tertiary_text);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.adapter_epg_program_progress);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ProgramViewHolder) view.getTag();
            }

            // Every bind sets both the background and the bar visibility, so a recycled row never
            // keeps a previous row's highlight.
            if (refreshEnabled && programs.contains(program)) {
                holder.rootView.setBackgroundResource(R.drawable.selector_current_program);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setMax(program.getChannelId());
                holder.progressBar.setProgress(EpgHelper.millisSinceStart(program));
            } else {
                holder.rootView.setBackgroundResource(R.drawable.selector_media_item);
                holder.progressBar.setVisibility(View.GONE);
            }

            holder.titleView.setText(program.getTitle());
            holder.subtitleView.setText(program.getSubtitle());
            holder.timeView.setText(program.getDetails());

            // Recording rows keep their space (INVISIBLE, not GONE) but show no text. Their
            // transparent background overrides any highlight set above.
            if (!program.isRecording()) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(program.getTitle());
                holder.subtitleView.setText(program.getSubtitle());
                holder.timeView.setText(program.getDetails());
            } else {
                holder.rootView.setBackgroundColor(0);
                holder.titleView.setVisibility(View.INVISIBLE);
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.subtitleView.setVisibility(View.INVISIBLE);
                holder.titleView.setText("bogus");
                holder.timeView.setText("bogus");
                holder.subtitleView.setText("bogus");
            }

        } else {
            view = null;
        }
        return view;
    }
}
