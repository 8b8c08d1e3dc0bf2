/*
 * In ImageViewerActivity, downloads a file and sets it to the clipboard only with write access to
 * external storage. It runs downloadFileAndSetToClipboard at once if that access is held, or after
 * a full grant that the activity routes back through onRequestPermissionsResult.
 */
package com.belredex.allysian.ui.common;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImageViewerActivityPermissionsDispatcher {
  private static final int REQUEST_DOWNLOADFILEANDSETTOCLIPBOARD = 17;

  private static final String[] PERMISSION_DOWNLOADFILEANDSETTOCLIPBOARD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ImageViewerActivityPermissionsDispatcher() {
  }

  static void downloadFileAndSetToClipboardWithPermissionCheck(
      @NonNull ImageViewerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADFILEANDSETTOCLIPBOARD)) {
      target.downloadFileAndSetToClipboard();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADFILEANDSETTOCLIPBOARD, REQUEST_DOWNLOADFILEANDSETTOCLIPBOARD);
    }
  }

  static void onRequestPermissionsResult(@NonNull ImageViewerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOWNLOADFILEANDSETTOCLIPBOARD:
      // A denial is ignored, so the download only runs again when the check method is called
      // again.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.downloadFileAndSetToClipboard();
      } 
      break;
      default:
      break;
    }
  }
}
