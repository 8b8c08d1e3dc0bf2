/*
 * Runs LibraryFragment.loadAllMediaContent once external-storage read access is held, asking the
 * system first if needed. It then routes a refusal to one of two fragment callbacks, depending on
 * whether Android would still show a rationale.
 */
package com.belredex.allysian.ui.createpost;

import permissions.dispatcher.PermissionUtils;

final class LibraryFragmentPermissionsDispatcher {
  private static final int REQUEST_LOADALLMEDIACONTENT = 18;

  private static final String[] PERMISSION_LOADALLMEDIACONTENT = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private LibraryFragmentPermissionsDispatcher() {
  }

  static void loadAllMediaContentWithPermissionCheck(LibraryFragment target) {
    // The check uses the host activity, so the fragment must be attached here, or requireActivity
    // throws.
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_LOADALLMEDIACONTENT)) {
      target.loadAllMediaContent();
    } else {
      // Requesting through the fragment means the result comes back to the fragment's callback,
      // which must pass it to onRequestPermissionsResult below.
      target.requestPermissions(PERMISSION_LOADALLMEDIACONTENT, REQUEST_LOADALLMEDIACONTENT);
    }
  }

  static void onRequestPermissionsResult(LibraryFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LOADALLMEDIACONTENT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.loadAllMediaContent();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOADALLMEDIACONTENT)) {
          target.onStorageNeverAskAgain();
        } else {
          target.onStorageDenied();
        }
        break;
      default:
        break;
    }
  }
}
