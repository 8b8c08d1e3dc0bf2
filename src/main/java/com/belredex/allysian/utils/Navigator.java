/*
 * Static helpers that start activities: the post-login choice between the main screen and profile
 * setup, the web view for a URL, an activity page on the configured server, and the image viewer
 * with arguments the caller builds. Each helper builds an explicit intent from the given context
 * and starts it.
 */
package com.belredex.allysian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.altazo.AltazoSettings;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.common.ImageViewerActivity;
import com.belredex.allysian.ui.discover.DiscoverActivity;
import com.belredex.allysian.ui.user.setting.user_edit.EditProfileActivity;
import com.belredex.allysian.ui.webview.SkyLabWebViewActivity;

public class Navigator {

    /**
     * A user without a name sets up the profile first; anyone else goes to the main screen.
     */
    public static void openMainOrSettingProfile(Activity activity, Intent intent) {
        // With no logged-in user, named is false, so the profile editor opens, the same as for a
        // user whose name is empty.
        ProfileResponse user = UserDBEntity.loggedInUser();
        boolean named = user != null && !TextUtils.isEmpty(user.getName());
        Intent next = new Intent(activity, named ? DiscoverActivity.class : EditProfileActivity.class);
        // Extras of the incoming intent are carried over, so the next screen still sees them.
        if (intent != null && intent.getExtras() != null) next.putExtras(intent.getExtras());
        activity.startActivity(next);
    }

    public static void openSkyLabWebView(Context context, String url) {
        context.startActivity(new Intent(context, SkyLabWebViewActivity.class).putExtra(SkyLabWebViewActivity.EXTRA_URL, url));
    }

    /**
     * The activity's page on the configured server, in the web view.
     */
    public static void openActivityCardDetail(Context context, String activityId) {
        // The host is joined to the path without a separator, so it needs its own trailing slash;
        // the chat row test expects the host followed by activities/9 for id 9.
        openSkyLabWebView(context, AltazoSettings.serverHost() + "activities/" + activityId);
    }

    public static void openImageViewerActivity(Context context, Bundle args) {
        // args become the intent's extras as they are; the tests build them with the viewer's
        // constructBundle.
        context.startActivity(new Intent(context, ImageViewerActivity.class).putExtras(args));
    }
}
