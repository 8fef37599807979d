/*
 * Shows a frameless dialog whose texts and cancel-button flag are kept in the fragment's argument
 * bundle. The factories fill the bundle, onCreateView reads it to set up the buttons and texts,
 * and onResume fixes the window size. Button clicks go to the accept and cancel listener classes,
 * which dismiss the dialog and notify the listener set through setListener.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fi.eldelin.fuugo.library.R;

/**
 * Dialog showing a body text with an optional header, cancel button and button texts.
 */
public class SimpleDialog extends DialogFragment {

    /**
     * Stays null unless setListener is called; the button handlers check for null before
     * notifying.
     */
    DialogListener listener = null;

    public static SimpleDialog newInstance(String body) {
        SimpleDialog f = new SimpleDialog();
        Bundle args = new Bundle();
        // Only the body is stored, so enableCancel falls back to false in onCreateView and the
        // code never makes the cancel button visible.
        args.putString("body", body);
        f.setArguments(args);
        return f;
    }

    public static SimpleDialog newInstance(String header, String body) {
        // Null button texts keep the labels from the layout, while cancel is still enabled.
        return newInstance(header, body, null, null);
    }

    public static SimpleDialog newInstance(String header, String body, String acceptButtonText,
                                           String rejectButtonText) {
        SimpleDialog f = new SimpleDialog();
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("body", body);
        args.putBoolean("enableCancel", true);
        args.putString("acceptButtonText", acceptButtonText);
        args.putString("rejectButtonText", rejectButtonText);
        f.setArguments(args);
        return f;
    }

    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_simple, container);
        Button cancelButton = (Button) v.findViewById(R.id.cancelButton);
        // The cancel button is handled only if the layout has one; its click listener is attached
        // even when the button is not made visible.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new SimpleDialogCancelListener(this));
            if (getArguments().getBoolean("enableCancel", false)) {
                cancelButton.setVisibility(View.VISIBLE);
            }
            String rejectText = getArguments().getString("rejectButtonText");
            if (rejectText != null) {
                cancelButton.setText(rejectText);
            }
        }
        Button okButton = (Button) v.findViewById(R.id.okButton);
        okButton.setOnClickListener(new SimpleDialogAcceptListener(this));
        final String acceptText = getArguments().getString("acceptButtonText");
        if (acceptText != null) {
            okButton.setText(acceptText);
        }
        // Focus goes to the ok button so it is the focused control when the dialog opens.
        okButton.requestFocus();

        String header = getArguments().getString("header");
        // Without a header argument, the title view keeps its layout text.
        if (header != null) {
            ((TextView) v.findViewById(R.id.dialog_simple_title)).setText(header);
        }
        ((TextView) v.findViewById(R.id.dialog_simple_body))
                .setText(getArguments().getString("body"));
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog is only available once the dialog exists, so the window size is set here
        // rather than in onCreate; touches outside the window are then kept from dismissing it.
        getDialog().getWindow().setLayout(
                getResources().getDimensionPixelSize(R.dimen.dialog_width),
                getResources().getDimensionPixelSize(R.dimen.dialog_height));
        getDialog().setCanceledOnTouchOutside(false);
    }
}
