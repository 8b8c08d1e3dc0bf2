/*
 * Handles taps on highlighted text: a link opens in the SkyLab web view through Navigator, and a
 * mention starts ProfileActivity for the mentioned user id.
 */
package com.belredex.allysian.implementations;

import android.content.Context;
import android.content.Intent;

import com.altazo.common.legacy.help.WidgetHelp;
import com.belredex.allysian.ui.user.profile.ProfileActivity;
import com.belredex.allysian.utils.Navigator;

/**
 * A link opens the SkyLab web view; a mention opens the user's profile.
 */
public class TextViewHighlightsClickLinkListener implements WidgetHelp.OnHighlightClickListener {

    @Override
    public void onLinkClick(Context context, String url) {
        Navigator.openSkyLabWebView(context, url);
    }

    @Override
    public void onMentionClick(Context context, Long userId) {
        // The id goes under the same extra key the chat screen uses to open a user's profile.
        context.startActivity(new Intent(context, ProfileActivity.class).putExtra(ProfileActivity.EXTRA_USER_ID, userId));
    }
}
