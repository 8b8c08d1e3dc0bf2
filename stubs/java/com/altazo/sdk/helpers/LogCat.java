/* Stand-in for the Altazo SDK's log helper: MessageFormat patterns to the debug log. */
package com.altazo.sdk.helpers;

import android.util.Log;

import java.text.MessageFormat;

public class LogCat {
    public static void d(String tag, String pattern, Object... args) {
        Log.d(tag, MessageFormat.format(pattern, args));
    }
}
