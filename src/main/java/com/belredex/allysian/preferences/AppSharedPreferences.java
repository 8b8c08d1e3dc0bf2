/*
 * Wraps one private SharedPreferences file, "app_preferences", whose keys are the names of the
 * PREF_KEY constants, and hands out one instance tied to the running application.
 */
package com.belredex.allysian.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belredex.allysian.SkylabApplication;

public class AppSharedPreferences {
    /**
     * Each constant's name is its stored key, so renaming a constant loses access to the value
     * saved under the old name.
     */
    public enum PREF_KEY {
        ALTAZO_PUBLIC_API_KEY, ALTAZO_PRIVATE_API_KEY, ALTAZO_REST_KEY, ALTAZO_SERVER_HOST,
        ALTAZO_PASSWORD_RESET_REFERRER, LOGGED_IN_USER_ID, LOGGED_IN_USER
    }

    private static AppSharedPreferences instance;
    private final Context context;
    private final SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppSharedPreferences getInstance() {
        SkylabApplication app = SkylabApplication.getInstance();
        // A new instance is made the first time and whenever the application instance differs from
        // the stored one.
        if (instance == null || instance.context != app) {
            instance = new AppSharedPreferences(app);
        }
        return instance;
    }

    public String getString(PREF_KEY key, String defaultValue) {
        return preferences.getString(key.name(), defaultValue);
    }

    public void putString(PREF_KEY key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key.name(), value).apply();
    }
}
