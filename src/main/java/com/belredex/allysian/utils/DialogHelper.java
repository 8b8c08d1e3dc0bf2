/*
 * Builds a non-cancelable yes/no alert whose two buttons forward to a listener the caller
 * supplies; the dialog is only created here, so the caller still has to show it.
 */
package com.belredex.allysian.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class DialogHelper {

    /**
     * With cancelable off, back presses and taps outside do not close the dialog, so the user
     * leaves through one of the two buttons, and each button calls its own listener method.
     */
    public static Dialog constructAlertDialogWithYesNoButton(Activity activity, String title, String message,
                                                             OnDialogYesNoButtonClickedListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> listener.onYesClick())
                .setNegativeButton(android.R.string.no, (dialog, which) -> listener.onNoClick())
                .create();
    }

    public interface OnDialogYesNoButtonClickedListener {
        void onYesClick();

        void onNoClick();
    }
}
