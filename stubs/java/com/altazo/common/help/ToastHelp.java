/* Stand-in for the Altazo common library's toasts. */
package com.altazo.common.help;

import android.widget.Toast;

import com.altazo.sdk.Altazo;
import com.ul.R;

public class ToastHelp {

    public static void textUnknownErrorPleaseTryAgain() {
        show(R.string.unknown_error_please_try_again);
    }

    public static void textSuccess() {
        show(R.string.success);
    }

    private static void show(int text) {
        Toast.makeText(Altazo.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
