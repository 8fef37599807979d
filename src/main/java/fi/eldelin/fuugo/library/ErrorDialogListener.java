/*
 * Closes the error dialog that ShowErrorDialogTask shows: confirming and cancelling both remove
 * the fragment under the same tag the task added it with.
 */
package fi.eldelin.fuugo.library;

import fi.eldelin.fuugo.library.ui.dialog.DialogListener;

final class ErrorDialogListener implements DialogListener
{
	final ShowErrorDialogTask task;


	ErrorDialogListener(final ShowErrorDialogTask task)
	{
		this.task = task;
	}


	@Override
	public void onConfirm()
	{
		task.activity.removeFragment("fi.eldelin.fuugo.library.tag.error.dialog");
	}


	@Override
	public void onCancel()
	{
		task.activity.removeFragment("fi.eldelin.fuugo.library.tag.error.dialog");
	}
}
