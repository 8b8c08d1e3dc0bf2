/*
 * Activity that starts a location request through its permissions dispatcher when it is created.
 * It passes permission results back to the same dispatcher so that request can complete.
 */
package com.belredex.allysian.ui.groups;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belredex.allysian.ui.base.BaseActivity;

public class GroupsEventsActivity<P> extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupsEventsActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs this result to decide whether the location call goes ahead.
        GroupsEventsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
