/*
 * Main screen activity. When it is created, it starts a location request through its permissions
 * dispatcher. It forwards every permission result back to that dispatcher so the request can
 * finish.
 */
package com.belredex.allysian.ui.discover;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belredex.allysian.ui.base.BaseActivity;

/**
 * The app's main screen.
 */
public class DiscoverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscoverActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, a grant or denial never reaches the dispatcher and the location
        // call started in onCreate never runs.
        DiscoverActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
