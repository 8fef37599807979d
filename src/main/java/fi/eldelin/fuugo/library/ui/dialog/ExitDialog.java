/*
 * Asks the user to confirm leaving, through a fixed-size dialog with OK and cancel buttons whose
 * click handlers receive this fragment. Cancel takes focus first, and touching outside does not
 * close the dialog.
 */
package fi.eldelin.fuugo.library.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fi.eldelin.fuugo.library.R;

public class ExitDialog extends DialogFragment {

    DialogListener listener;

    public ExitDialog() {
        listener = null;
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
        View root = inflater.inflate(R.layout.dialog_exit, container);
        //
        // Add listeners to the OK and Cancel buttons.
        //
        Button b = (Button) root.findViewById(R.id.cancelButton);
        b.setOnClickListener(new ExitDialogCancelListener(this));
        // Focusing cancel makes declining the default for keyboard or remote input.
        b.requestFocus();
        b = (Button) root.findViewById(R.id.okButton);
        b.setOnClickListener(new ExitDialogConfirmListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        //
        // Set width and height of the dialog.
        //
        getDialog().getWindow().setLayout(
                getResources().getDimensionPixelSize(R.dimen.dialog_width),
                getResources().getDimensionPixelSize(R.dimen.dialog_height));
        //
        // Disable touch.
        //
        getDialog().setCanceledOnTouchOutside(false);
    }
}
