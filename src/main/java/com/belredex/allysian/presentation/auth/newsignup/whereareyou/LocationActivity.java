/*
 * Location step of sign-up. On creation it asks for a location update through the permissions
 * dispatcher. Its allow button runs another dispatcher check, and the granted path of that check
 * shows the settings hint. Permission results from the system are passed back to the dispatcher
 * through the override below.
 */
package com.belredex.allysian.presentation.auth.newsignup.whereareyou;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

public class LocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        findViewById(R.id.location_allow).setOnClickListener(v ->
                LocationActivityPermissionsDispatcher.neverAskCameraPermissionsSelectedWithPermissionCheck(this));
        // getLocation is inherited from BaseActivity. The dispatcher runs it only once the
        // permission is held, and that is what the base method's missing-permission lint
        // suppression relies on.
        LocationActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a grant from the system dialog would never reach the
        // dispatcher, and the checked call would not run.
        LocationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void neverAskCameraPermissionsSelected() {
        showAllowPermissionInSettings();
    }
}
