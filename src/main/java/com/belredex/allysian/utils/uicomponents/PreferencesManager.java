/*
 * Stores and reads one base URL string in a private shared-preferences file; a read before any
 * write yields an empty string. apply() writes to disk in the background, but the next read
 * already sees the new value.
 */
package com.belredex.allysian.utils.uicomponents;

import android.content.Context;

public class PreferencesManager {
    private static final String PREFERENCES = "preferences_manager";
    private static final String BASE_URL = "base_url";

    public static String getBaseURL(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(BASE_URL, "");
    }

    public static void setBaseURL(Context context, String baseUrl) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(BASE_URL, baseUrl).apply();
    }
}
