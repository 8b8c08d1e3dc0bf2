/*
 * Guards three CameraActivity actions, camera start and the two photo paths, each behind its own
 * permission set. Each check method runs its action at once when all of its permissions are held,
 * and otherwise requests them under its own request code. onRequestPermissionsResult is fed by the
 * activity, picks the action by that code and runs it on a full grant.
 */
package com.belredex.allysian.ui.common;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraActivityPermissionsDispatcher {
  private static final int REQUEST_INITCAMERA = 4;

  private static final int REQUEST_TAKEPHOTONEW = 5;

  private static final int REQUEST_TAKEPHOTOOLD = 6;

  private static final String[] PERMISSION_INITCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Used by takePhotoNew; takePhotoOld requests the external storage pair below instead.
   */
  private static final String[] PERMISSION_TAKEPHOTONEW = new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};

  private static final String[] PERMISSION_TAKEPHOTOOLD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private CameraActivityPermissionsDispatcher() {
  }

  static void initCameraWithPermissionCheck(@NonNull CameraActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITCAMERA)) {
      target.initCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_INITCAMERA, REQUEST_INITCAMERA);
    }
  }

  static void takePhotoOldWithPermissionCheck(@NonNull CameraActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTOOLD)) {
      target.takePhotoOld();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTOOLD, REQUEST_TAKEPHOTOOLD);
    }
  }

  static void takePhotoNewWithPermissionCheck(@NonNull CameraActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTONEW)) {
      target.takePhotoNew();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTONEW, REQUEST_TAKEPHOTONEW);
    }
  }

  static void onRequestPermissionsResult(@NonNull CameraActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.initCamera();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITCAMERA)) {
        target.neverAskCameraPermissionsSelected();
      }
      break;
      case REQUEST_TAKEPHOTONEW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhotoNew();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPHOTONEW)) {
        target.neverAskMediaPermission();
      }
      break;
      // Unlike the other two codes, a denial here produces no callback at all.
      case REQUEST_TAKEPHOTOOLD:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePhotoOld();
      } 
      break;
      default:
      break;
    }
  }
}
