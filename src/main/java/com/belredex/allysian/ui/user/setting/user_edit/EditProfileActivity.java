package com.belredex.allysian.ui.user.setting.user_edit;

import com.belredex.allysian.ui.base.BaseActivity;

public class EditProfileActivity extends BaseActivity {
}
