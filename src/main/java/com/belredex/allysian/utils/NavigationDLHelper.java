/*
 * Finds the first web URL in a piece of free text and starts a screen for it. A numeric /users/,
 * /groups/ or /pages/ path opens that profile activity with the id as an extra. Any other http or
 * https URL goes to the web view through Navigator, and anything else is reported as not handled.
 * The boolean result tells the caller whether something was started.
 */
package com.belredex.allysian.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;

import com.belredex.allysian.ui.groups.profile.ProfileGroupsActivity;
import com.belredex.allysian.ui.groups.profile.ProfilePagesActivity;
import com.belredex.allysian.ui.user.profile.ProfileActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens what the first link of a text points at: a user, group or page profile, else the web view.
 */
public class NavigationDLHelper {
    /**
     * Group 1 picks the profile kind and group 2 the digits; find() lets the path sit anywhere in
     * the URL, so a link ending in /app/groups/5?x yields group id 5.
     */
    private static final Pattern PROFILE_PATH = Pattern.compile("/(users|groups|pages)/(\\d+)");

    public static boolean parseDLData(Context context, String text, Bundle extras) {
        // Null text is scanned as an empty string, which holds no link, so the method returns
        // false rather than throwing.
        Matcher link = Patterns.WEB_URL.matcher(text == null ? "" : text);
        if (!link.find()) return false;
        String url = link.group();
        Matcher profile = PROFILE_PATH.matcher(url);
        Intent intent;
        if (profile.find()) {
            // Digits beyond the range of long make parseLong throw NumberFormatException, which is
            // not caught here.
            long id = Long.parseLong(profile.group(2));
            switch (profile.group(1)) {
                case "users":
                    intent = new Intent(context, ProfileActivity.class).putExtra(ProfileActivity.EXTRA_USER_ID, id);
                    break;
                case "groups":
                    intent = new Intent(context, ProfileGroupsActivity.class).putExtra(ProfileGroupsActivity.EXTRA_GROUP_ID, id);
                    break;
                // Only "pages" reaches the default branch, since the pattern allows just the three
                // words.
                default:
                    intent = new Intent(context, ProfilePagesActivity.class).putExtra(ProfilePagesActivity.EXTRA_PAGE_ID, id);
                    break;
            }
        } else if (url.matches("(?i)https?://.*")) {
            Navigator.openSkyLabWebView(context, url);
            return true;
        } else {
            return false;
        }
        // Caller extras reach only the profile intents; the web view branch has already returned
        // without them.
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
        return true;
    }
}
