/*
 * Wraps four PhotoFragment capture actions, photo and video in a "New" and an "Old" form, each
 * behind its own permission set and request code (31 to 34). Each check method runs its action at
 * once when the host activity already holds every permission in its set. Otherwise it requests
 * them through the fragment. The fragment must then pass the result to onRequestPermissionsResult,
 * which matches the code and reruns the same action only on full grant. Which form to call is left
 * to the caller.
 */
package com.belredex.allysian.ui.createpost;

import permissions.dispatcher.PermissionUtils;

final class PhotoFragmentPermissionsDispatcher {
  private static final int REQUEST_TAKEPHOTONEW = 31;

  private static final int REQUEST_TAKEPHOTOOLD = 32;

  private static final int REQUEST_TAKEVIDEONEW = 33;

  private static final int REQUEST_TAKEVIDEOOLD = 34;

  /**
   * The New sets name the granular READ_MEDIA permissions, while the Old sets rely on the
   * external-storage read and write permissions instead.
   */
  private static final String[] PERMISSION_TAKEPHOTONEW = new String[] {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};

  private static final String[] PERMISSION_TAKEPHOTOOLD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  /**
   * Video adds RECORD_AUDIO to the camera and media permissions. The photo sets need no
   * microphone.
   */
  private static final String[] PERMISSION_TAKEVIDEONEW = new String[] {"android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};

  private static final String[] PERMISSION_TAKEVIDEOOLD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

  private PhotoFragmentPermissionsDispatcher() {
  }

  static void takePhotoNewWithPermissionCheck(PhotoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_TAKEPHOTONEW)) {
      target.takePhotoNew();
    } else {
      target.requestPermissions(PERMISSION_TAKEPHOTONEW, REQUEST_TAKEPHOTONEW);
    }
  }

  static void takeVideoNewWithPermissionCheck(PhotoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_TAKEVIDEONEW)) {
      target.takeVideoNew();
    } else {
      target.requestPermissions(PERMISSION_TAKEVIDEONEW, REQUEST_TAKEVIDEONEW);
    }
  }

  static void takePhotoOldWithPermissionCheck(PhotoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_TAKEPHOTOOLD)) {
      target.takePhotoOld();
    } else {
      target.requestPermissions(PERMISSION_TAKEPHOTOOLD, REQUEST_TAKEPHOTOOLD);
    }
  }

  static void takeVideoOldWithPermissionCheck(PhotoFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_TAKEVIDEOOLD)) {
      target.takeVideoOld();
    } else {
      target.requestPermissions(PERMISSION_TAKEVIDEOOLD, REQUEST_TAKEVIDEOOLD);
    }
  }

  /**
   * Every case behaves alike. A denial or an empty result is silently dropped, with no rationale
   * or never-ask-again callback, so the user simply sees nothing happen.
   */
  static void onRequestPermissionsResult(PhotoFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTONEW:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotoNew();
        }
        break;
      case REQUEST_TAKEPHOTOOLD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotoOld();
        }
        break;
      case REQUEST_TAKEVIDEONEW:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takeVideoNew();
        }
        break;
      case REQUEST_TAKEVIDEOOLD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takeVideoOld();
        }
        break;
      // Codes owned by other dispatchers or the fragment itself fall through here untouched.
      default:
        break;
    }
  }
}
