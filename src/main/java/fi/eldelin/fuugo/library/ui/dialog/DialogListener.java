package fi.eldelin.fuugo.library.ui.dialog;

/**
 * Dialog box listener.
 */
public interface DialogListener {

  /**
   * Called when the dialog is confirmed.
   */
  void onConfirm();

  /**
   * Called when the dialog is cancelled.
   */
  void onCancel();
}
