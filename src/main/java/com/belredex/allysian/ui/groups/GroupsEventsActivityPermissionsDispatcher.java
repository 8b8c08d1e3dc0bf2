/*
 * Checks the two location permissions before GroupsEventsActivity's getLocation runs. When they
 * are already held, the check calls getLocation directly; otherwise it raises the system prompt
 * under request code 14. The activity's permission callback must be forwarded to
 * onRequestPermissionsResult, which calls getLocation only when the code matches and all results
 * are granted.
 */
package com.belredex.allysian.ui.groups;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class GroupsEventsActivityPermissionsDispatcher {
  private static final int REQUEST_GETLOCATION = 14;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private GroupsEventsActivityPermissionsDispatcher() {
  }

  /**
   * The type parameter only carries the activity's generic type through; neither method uses it.
   */
  static <INearbyListConnectionsPresenter> void getLocationWithPermissionCheck(GroupsEventsActivity<INearbyListConnectionsPresenter> target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static <INearbyListConnectionsPresenter> void onRequestPermissionsResult(GroupsEventsActivity<INearbyListConnectionsPresenter> target,
      int requestCode, int[] grantResults) {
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
