package com.belredex.allysian.ui.createpost;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belredex.allysian.ui.base.BaseActivity;

public class CreatePostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreatePostActivityPermissionsDispatcher.getLocationWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CreatePostActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
