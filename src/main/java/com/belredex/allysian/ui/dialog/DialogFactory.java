/*
 * Builds a spinning progress dialog that shows the given message and cannot be dismissed by the
 * user. The caller must show it and later dismiss it.
 */
package com.belredex.allysian.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogFactory {

    public static Dialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
