/*
 * Gates EditProfileActivity.updateUserLocation on coarse location permission. It runs at once if
 * the permission is already granted; otherwise the system is asked, and the activity's forwarded
 * result decides whether to run it.
 */
package com.belredex.allysian.ui.user.setting.user_edit;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditProfileActivityPermissionsDispatcher {


  private static final int REQUEST_UPDATEUSERLOCATION = 13;

  private static final String[] PERMISSION_UPDATEUSERLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

  private EditProfileActivityPermissionsDispatcher(){

  }

  static void updateUserLocationWithPermissionCheck(EditProfileActivity target){
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_UPDATEUSERLOCATION)) {
      target.updateUserLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_UPDATEUSERLOCATION, REQUEST_UPDATEUSERLOCATION);
    }
  }

  static void onRequestPermissionsResult(EditProfileActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_UPDATEUSERLOCATION:
        // On denial, shouldShowRequestPermissionRationale returning false means no rationale
        // should be shown, typically because the user chose not to be asked again, so the
        // activity's never-ask handler is called instead.
        if (PermissionUtils.verifyPermissions(grantResults)) {

          target.updateUserLocation();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_UPDATEUSERLOCATION)) {

          target.neverAskCameraPermissionsSelected();
        }
        break;
    }
  }
}
