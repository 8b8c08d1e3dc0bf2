/*
 * Tag-selection screen that asks for a location update through the permissions dispatcher on
 * creation and forwards permission results back to it.
 */
package com.belredex.allysian.ui.chat.compose.select_tags;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belredex.allysian.ui.base.BaseActivity;

public class SelectingTagsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectingTagsActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needed so that a grant from the system dialog lets the dispatcher run the pending
        // getLocation call.
        SelectingTagsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
