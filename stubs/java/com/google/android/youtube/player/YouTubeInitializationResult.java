package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the library is not
 * served on a package repository): why a player could not be initialized.
 */
public enum YouTubeInitializationResult {

    /**
     * No developer key was given.
     */
    DEVELOPER_KEY_INVALID;

    /**
     * None of these results can be fixed by the user.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * A dialog naming the error; requestCode is where a recovery activity would report back.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
