package com.belredex.allysian.data.database.user;

import com.belredex.allysian.preferences.AppSharedPreferences;

/**
 * The logged-in user, kept in the app's preferences.
 */
public class UserDBEntity {

    public static Long loggedInId() {
        String id = AppSharedPreferences.getInstance().getString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, null);
        return id == null ? null : Long.valueOf(id);
    }
}
