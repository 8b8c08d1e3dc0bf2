/*
 * Keeps the logged-in user in AppSharedPreferences as two strings: the account id and the Gson
 * JSON of the profile. loggedInId parses the id back and loggedInUser deserializes the profile.
 * processLoggedInUser saves the given profile at once, then fetches the member profile and saves
 * that over it when one arrives.
 */
package com.belredex.allysian.data.database.user;

import android.content.Context;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.Altazo;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.belredex.allysian.preferences.AppSharedPreferences.PREF_KEY;

/**
 * The logged-in user, kept in the app's preferences.
 */
public class UserDBEntity {

    public static Long loggedInId() {
        String id = AppSharedPreferences.getInstance().getString(PREF_KEY.LOGGED_IN_USER_ID, null);
        // Null when no one is saved; otherwise the stored text is parsed as a Long.
        return id == null ? null : Long.valueOf(id);
    }

    public static ProfileResponse loggedInUser() {
        String json = AppSharedPreferences.getInstance().getString(PREF_KEY.LOGGED_IN_USER, null);
        // Null when no profile is saved.
        return json == null ? null : Altazo.getInstance().getGson().fromJson(json, ProfileResponse.class);
    }

    public static void saveLoggedInUser(ProfileResponse profile) {
        // Both values are written with apply, so the write to disk happens in the background.
        AppSharedPreferences.getInstance().putString(PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(profile.getAccountId()));
        AppSharedPreferences.getInstance().putString(PREF_KEY.LOGGED_IN_USER, Altazo.getInstance().getGson().toJson(profile));
    }

    /**
     * Stores the user as logged in, then answers with the member's profile from the SDK.
     */
    public static void processLoggedInUser(Context context, ProfileResponse profile, String memberAccount, String password,
                                           String token, boolean isGuest, IOnFinished<ProfileResponse> onFinished) {
        // Saving first means loggedInId is already set while the profile request runs.
        saveLoggedInUser(profile);
        AltazoApiHelper.set(context, "member_profile").displayUi(false).accountId(profile.getAccountId())
                .accountApi().performGetProfile(profile.getAccountId(), (status, member, e, data) -> {
                    // A returned member replaces the stored profile; on failure the first profile
                    // stays.
                    if (member != null) saveLoggedInUser(member);
                    // The callback runs whether or not a member came back, with isGuest passed in
                    // the data position.
                    onFinished.onFinished(status, member, e, isGuest);
                });
    }
}
