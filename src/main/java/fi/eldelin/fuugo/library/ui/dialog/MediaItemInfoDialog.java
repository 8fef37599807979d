/*
 * Shows a media item's title and details in a dialog. For program items it also shows a time range
 * and, while the program is on air, a progress bar updated one minute later. newInstance puts the
 * text and start and end times in milliseconds into the argument Bundle. onCreateView reads them
 * back and schedules the update on a Handler, and onDismiss clears the Handler so no update runs
 * after the dialog closes.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;
import fi.eldelin.fuugo.library.ui.epg.EpgHelper;
import fi.eldelin.fuugo.template.api.mediaitem.MediaItem;
import fi.eldelin.fuugo.template.api.mediaitem.ProgramItem;
import fi.eldelin.fuugo.utils.TextHelper;

public class MediaItemInfoDialog extends DialogFragment {
	
    private Handler handler = new Handler();

    public MediaItemInfoDialog() {
    }
	
    public static MediaItemInfoDialog newInstance(MediaItem item) {
        //
        //  Create the new dialog instance
        //
    	MediaItemInfoDialog dialog = new MediaItemInfoDialog();
        //
        //  Fill in the item information into the new dialog
        //
        Bundle bundle = new Bundle();
        bundle.putString("header", item.getTitle());
        // Only program items get a subheader and times; for other items the time keys are absent.
        if (item instanceof ProgramItem) {
            ProgramItem p = (ProgramItem)item;
            String text = TextHelper.formatShortTime(p.getStartTime()) + " - ";
            text += TextHelper.formatShortTime(p.getProgramEndTime());
            bundle.putString("subheader", text);
            bundle.putLong("program-start-time", p.getStartTime().getTime());
            bundle.putLong("program-end-time", p.getProgramEndTime().getTime());
        }
        bundle.putString("body", item.getDetails());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_media_item_info, container);
        //
        // Add listener to the OK button.
        //
        Button b = (Button) root.findViewById(R.id.okButton);
        b.setOnClickListener(new MediaItemInfoCloseListener(this));
        b.requestFocus();
        //
        //  Show the item details
        //
        Bundle params = getArguments();
        TextView tv1 = (TextView) root.findViewById(R.id.dialog_header);
        tv1.setText(params.getString("header"));
        TextView tv2 = (TextView) root.findViewById(R.id.dialog_subheader);
        tv2.setText(params.getString("subheader"));
        // -1 means missing, so items without times, or programs not on air now, show no progress
        // bar.
        long t1 = params.getLong("program-start-time", -1L);
        long t2 = params.getLong("program-end-time", -1L);
        if (t1 != -1L && t2 != -1L && EpgHelper.isNowBetween(t1, t2)) {
        	ProgressBar progress = (ProgressBar)root.findViewById(R.id.dialog_program_progress);
        	progress.setVisibility(View.VISIBLE);
        	// The bar counts milliseconds, so a 30-minute program gets a maximum of 1,800,000.
        	progress.setMax((int)(t2-t1));
			progress.setProgress(EpgHelper.millisSince(t1));
			//
			//  Prepare to update status
			//
			scheduleProgressUpdate(progress, t1, t2);
        }
        TextView tv3 = (TextView) root.findViewById(R.id.dialog_body);
        tv3.setText(params.getString("body"));
        return root;
    }

    /**
     * Posts one MediaItemInfoProgressUpdater to run after 60 seconds on this fragment's Handler.
     */
    final void scheduleProgressUpdate(ProgressBar progress, long t1, long t2) {
		handler.postDelayed(
				new MediaItemInfoProgressUpdater(this, t1, t2, progress),
				60L*1000L);
	}

	@Override
	public void onDismiss(DialogInterface di) {
		super.onDismiss(di);
		// Passing null removes every pending callback and message, including any queued progress
		// update.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
    public void onResume() {
        super.onResume();
        //
        // Set width and height of the dialog.
        //
        getDialog().getWindow().setLayout(
                getResources().getDimensionPixelSize(R.dimen.dialog_large_width),
                getResources().getDimensionPixelSize(R.dimen.dialog_large_height));
        //
        // Allow cancelling by touching outside the dialog.
        //
        getDialog().setCanceledOnTouchOutside(true);
    }
}
