/*
 * Runs CreatePostActivity.getLocation only once both coarse and fine location permissions are
 * held. The check method either runs it at once or asks the system under request code 9, and the
 * result handler finishes that round trip.
 */
package com.belredex.allysian.ui.createpost;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CreatePostActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 9;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private CreatePostActivityPermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(CreatePostActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  /**
   * The activity must forward its permission result here. Location runs only when
   * PermissionUtils.verifyPermissions finds every grant result granted. A denial, or any other
   * request code, does nothing.
   */
  static void onRequestPermissionsResult(CreatePostActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getLocation();
        }
        break;
      default:
        break;
    }
  }
}
