/*
 * Runnable that replaces the shop's busy state with an error dialog: it dismisses the wait dialog,
 * hides the progress view, then adds an ErrorDialog for the given errors under a fixed tag.
 */
package fi.eldelin.fuugo.library;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import fi.eldelin.fuugo.library.ui.dialog.ErrorDialog;

import java.util.Vector;

final class ShowErrorDialogTask implements Runnable
{
	final ShopActivity activity;
	final Vector errors;


	ShowErrorDialogTask(final ShopActivity activity, final Vector errors)
	{
		this.activity = activity;
		this.errors = errors;
	}


	@Override
	public final void run()
	{
		activity.dismissWaitDialog();
		activity.progressView.setVisibility(View.GONE);

		ErrorDialog dialog = ErrorDialog.newInstance(errors);
		// ErrorDialogListener removes the dialog by the tag used below, so the two strings must
		// stay equal.
		dialog.setListener(new ErrorDialogListener(this));

		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(dialog, "fi.eldelin.fuugo.library.tag.error.dialog");
		transaction.commit();
	}
}
