package com.belredex.allysian.ui.user.profile;

import com.belredex.allysian.ui.base.BaseActivity;

/**
 * A user's profile.
 */
public class ProfileActivity extends BaseActivity {
    public static final String EXTRA_USER_ID = "user_id";
}
