package com.belredex.allysian.ui.common;

import com.belredex.allysian.ui.base.BaseActivity;

public class CameraActivity extends BaseActivity {
}
