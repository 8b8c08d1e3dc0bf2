/*
 * Guards CropperActivity's two image-saving paths: saveImageNew needs media image read access, and
 * saveImageOld needs the storage read and write pair. Each check method saves at once if its set
 * is held, or else requests that set under its own code. onRequestPermissionsResult, called by the
 * activity, saves on a full grant.
 */
package com.belredex.allysian.ui.common;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CropperActivityPermissionsDispatcher {
  /**
   * Codes 10 and 11 must stay distinct, since the result switch is the only thing that tells the
   * two save paths apart.
   */
  private static final int REQUEST_SAVEIMAGENEW = 10;

  private static final int REQUEST_SAVEIMAGEOLD = 11;

  private static final String[] PERMISSION_SAVEIMAGENEW = new String[] {"android.permission.READ_MEDIA_IMAGES"};

  private static final String[] PERMISSION_SAVEIMAGEOLD = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private CropperActivityPermissionsDispatcher() {
  }

  static void saveImageOldWithPermissionCheck(@NonNull CropperActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGEOLD)) {
      target.saveImageOld();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGEOLD, REQUEST_SAVEIMAGEOLD);
    }
  }

  static void saveImageNewWithPermissionCheck(@NonNull CropperActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEIMAGENEW)) {
      target.saveImageNew();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEIMAGENEW, REQUEST_SAVEIMAGENEW);
    }
  }

  static void onRequestPermissionsResult(@NonNull CropperActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEIMAGENEW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.saveImageNew();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGENEW)) {
        target.neverAskMediaPermissionsSelected();
      }

      break;
      case REQUEST_SAVEIMAGEOLD:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.saveImageOld();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVEIMAGEOLD)) {
        target.neverAskStoragePermissionsSelected();
      }

      break;
      default:
      break;
    }
  }
}
