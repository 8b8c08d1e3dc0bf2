package com.belredex.allysian.ui.groups.profile;

import com.belredex.allysian.ui.base.BaseActivity;

/**
 * A page's profile.
 */
public class ProfilePagesActivity extends BaseActivity {
    public static final String EXTRA_PAGE_ID = "page_id";
}
