/*
 * Shows one or more errors in a fixed-size dialog with a title, a body, toggleable details and OK
 * and optional cancel buttons. newInstance puts everything the view needs into the fragment's
 * argument Bundle, and onCreateView reads it back. When there is more than one error, the body
 * holds a marker that onCreateView swaps for a localized string.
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

import java.util.Iterator;
import java.util.Vector;

public class ErrorDialog extends DialogFragment {

    DialogListener listener;

    public ErrorDialog() {
        listener = null;
    }

    /**
     * Needs at least one error, since firstElement throws on an empty Vector. The header is always
     * the first error's code, even when there are several errors.
     */
    public static ErrorDialog newInstance(Vector errors) {
        //
        //  Create the new dialog instance
        //
        ErrorDialog dialog = new ErrorDialog();
        //
        //  Fill in the error information into the new dialog
        //
        Bundle bundle = new Bundle();
        bundle.putString("header", ((fi.eldelin.fuugo.utils.Error)errors.firstElement()).code);
        // The marker is replaced with the too_many_errors string resource in onCreateView.
        bundle.putString("body", errors.size() == 1 ? ((fi.eldelin.fuugo.utils.Error)errors.firstElement()).reason : "too_many_errors");
        bundle.putString("details", buildDetails(errors));
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * One error gives its detail as is. Several give numbered blocks separated by a blank line,
     * for example two errors give "[0]\nreason0\ndetail0\n\n[1]\nreason1\ndetail1".
     */
    private static String buildDetails(Vector errors) {
        if (errors.size() == 1) {
            return ((fi.eldelin.fuugo.utils.Error)errors.firstElement()).detail;
        } else {
            StringBuffer buffer = new StringBuffer();
            Iterator it = errors.iterator();
            while (it.hasNext()) {
                fi.eldelin.fuugo.utils.Error e = (fi.eldelin.fuugo.utils.Error)it.next();
                buffer.append("[");
                buffer.append(errors.indexOf(e));
                buffer.append("]");
                buffer.append("\n");
                buffer.append(e.reason);
                buffer.append("\n");
                buffer.append(e.detail);
                // The comparison is by reference, so no blank line follows the last block.
                if (e != errors.lastElement()) {
                    buffer.append("\n");
                    buffer.append("\n");
                }
			}
            return buffer.toString();
        }
    }

    public final void setListener(DialogListener l) {
        listener = l;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_error, container);
        //
        // Add listeners to the OK and Cancel buttons.
        //
        Button b1 = (Button) root.findViewById(R.id.cancelButton);
        // The layout may lack a cancel button. When present, it is shown only if the enableCancel
        // argument is true, and both buttons take labels from optional arguments.
        if(b1 != null) {
            b1.setOnClickListener(new ErrorDialogRejectListener(this));
            if (getArguments().getBoolean("enableCancel", false)) {
                b1.setVisibility(View.VISIBLE);
            }
            String text = getArguments().getString("rejectButtonText");
            if (text != null) {
                b1.setText(text);
            }
        }
        Button b2 = (Button) root.findViewById(R.id.okButton);
        b2.setOnClickListener(new ErrorDialogAcceptListener(this));
        // OK takes focus, so it is the default choice for keyboard or remote input.
        b2.requestFocus();
        String text = getArguments().getString("acceptButtonText");
        if (text != null) {
            b2.setText(text);
        }
        //
        //  Callers can disable the dialog header by removing the header text
        //
        String headerText = getArguments().getString("header");
        if (headerText != null) {
            TextView tv1 = (TextView) root.findViewById(R.id.dialog_error_title);
            tv1.setText(headerText);
        }
        //
        //  Setup the dialog description text
        //
        TextView tv2 = (TextView) root.findViewById(R.id.dialog_error_body);
        String body = getArguments().getString("body");
        // Replaces the multi-error marker set by newInstance with the localized message.
        if (body.equals("too_many_errors")) {
            body = getString(R.string.too_many_errors);
        }
        tv2.setText(body);
        //
        //  Reveal the details?
        //
        final TextView tv3 = (TextView) root.findViewById(R.id.dialog_error_details);
        tv3.setText(getArguments().getString("details"));
        Button b3 = (Button) root.findViewById(R.id.detailsButton);
        // The details text is filled in up front; the toggle listener gets the view so it can show
        // or hide it.
        b3.setOnClickListener(new ErrorDialogDetailsToggleListener(this, tv3));
        return root;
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
        // Disable touch.
        //
        getDialog().setCanceledOnTouchOutside(false);
    }
}
