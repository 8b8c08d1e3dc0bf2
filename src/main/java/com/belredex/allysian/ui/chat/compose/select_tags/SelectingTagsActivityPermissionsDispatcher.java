/*
 * Runs the location lookup of SelectingTagsActivity only when both coarse and fine location are
 * held. If they are missing, it asks the system for them, and the activity must pass the answer
 * back through onRequestPermissionsResult, which calls getLocation once every result is granted.
 */
package com.belredex.allysian.ui.chat.compose.select_tags;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectingTagsActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 45;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private SelectingTagsActivityPermissionsDispatcher() {
  }

  static void getLocationWithPermissionCheck(@NonNull SelectingTagsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(@NonNull SelectingTagsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETLOCATION:
      // A denial does nothing here: no retry and no callback follow.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getLocation();
      } 
      break;
      default:
      break;
    }
  }
}
