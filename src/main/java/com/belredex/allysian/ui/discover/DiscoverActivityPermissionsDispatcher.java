/*
 * Gates DiscoverActivity's getLocation behind the coarse and fine location permissions.
 * getLocationWithPermissionCheck calls it at once when both are held, or else asks the system
 * under request code 12. onRequestPermissionsResult must then receive the activity's permission
 * result, and it calls getLocation only when every result is granted.
 */
package com.belredex.allysian.ui.discover;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class DiscoverActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 12;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private DiscoverActivityPermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(DiscoverActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(DiscoverActivity target, int requestCode, int[] grantResults) {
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
