package com.belredex.allysian.ui.groups.profile;

import com.belredex.allysian.ui.base.BaseActivity;

/**
 * A group's profile.
 */
public class ProfileGroupsActivity extends BaseActivity {
    public static final String EXTRA_GROUP_ID = "group_id";
}
