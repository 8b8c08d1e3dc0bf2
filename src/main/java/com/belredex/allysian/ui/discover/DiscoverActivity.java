package com.belredex.allysian.ui.discover;

import com.belredex.allysian.ui.base.BaseActivity;

/**
 * The app's main screen.
 */
public class DiscoverActivity extends BaseActivity {
}
