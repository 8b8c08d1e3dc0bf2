package com.belredex.allysian.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.discover.DiscoverActivity;
import com.belredex.allysian.ui.user.setting.user_edit.EditProfileActivity;

public class Navigator {

    /**
     * A user without a name sets up the profile first; anyone else goes to the main screen.
     */
    public static void openMainOrSettingProfile(Activity activity, Intent intent) {
        ProfileResponse user = UserDBEntity.loggedInUser();
        boolean named = user != null && !TextUtils.isEmpty(user.getName());
        Intent next = new Intent(activity, named ? DiscoverActivity.class : EditProfileActivity.class);
        if (intent != null && intent.getExtras() != null) next.putExtras(intent.getExtras());
        activity.startActivity(next);
    }
}
