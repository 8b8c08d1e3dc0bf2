/*
 * Guards PostV3Fragment's two library launchers behind media or storage permissions. Unlike the
 * other dispatchers, it first asks Android whether a rationale is due. If one is, the fragment
 * shows its own rationale and receives a PermissionRequest whose proceed method issues the actual
 * system request. The result is routed back through onRequestPermissionsResult, which relaunches
 * the library only when every permission was granted. The New and Old paths differ only in their
 * permission lists, request codes 35 and 36, and the rationale method called.
 */
package com.belredex.allysian.ui.createpost;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PostV3FragmentPermissionsDispatcher {
  private static final int REQUEST_LAUNCHLIBRARYNEW = 35;

  private static final int REQUEST_LAUNCHLIBRARYOLD = 36;

  private static final String[] PERMISSION_LAUNCHLIBRARYNEW = new String[] {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES"};

  private static final String[] PERMISSION_LAUNCHLIBRARYOLD = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private PostV3FragmentPermissionsDispatcher() {
  }

  static void launchLibraryNewWithPermissionCheck(PostV3Fragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_LAUNCHLIBRARYNEW)) {
      target.launchLibraryNew();
    } else {
      // The rationale path does not request anything yet. The system request happens only if the
      // fragment later calls proceed on the object it was given.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LAUNCHLIBRARYNEW)) {
        target.showMediaRationale(new PostV3FragmentLaunchLibraryNewPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_LAUNCHLIBRARYNEW, REQUEST_LAUNCHLIBRARYNEW);
      }
    }
  }

  static void launchLibraryOldWithPermissionCheck(PostV3Fragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_LAUNCHLIBRARYOLD)) {
      target.launchLibraryOld();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LAUNCHLIBRARYOLD)) {
        target.showStorageRationale(new PostV3FragmentLaunchLibraryOldPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_LAUNCHLIBRARYOLD, REQUEST_LAUNCHLIBRARYOLD);
      }
    }
  }

  /**
   * A denial here does nothing, for either code.
   */
  static void onRequestPermissionsResult(PostV3Fragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_LAUNCHLIBRARYNEW:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.launchLibraryNew();
        }
        break;
      case REQUEST_LAUNCHLIBRARYOLD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.launchLibraryOld();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the fragment weakly, so a rationale dialog kept alive after the fragment is gone does
   * not pin it in memory.
   */
  private static final class PostV3FragmentLaunchLibraryNewPermissionRequest implements PermissionRequest {
    private final WeakReference<PostV3Fragment> weakTarget;

    private PostV3FragmentLaunchLibraryNewPermissionRequest(PostV3Fragment target) {
      this.weakTarget = new WeakReference<PostV3Fragment>(target);
    }

    @Override
    public void proceed() {
      PostV3Fragment target = weakTarget.get();
      // If the fragment has already been collected, proceeding quietly does nothing.
      if (target == null) return;
      target.requestPermissions(PERMISSION_LAUNCHLIBRARYNEW, REQUEST_LAUNCHLIBRARYNEW);
    }

    /**
     * Cancelling leaves the library closed and makes no request.
     */
    @Override
    public void cancel() {
    }
  }

  private static final class PostV3FragmentLaunchLibraryOldPermissionRequest implements PermissionRequest {
    private final WeakReference<PostV3Fragment> weakTarget;

    private PostV3FragmentLaunchLibraryOldPermissionRequest(PostV3Fragment target) {
      this.weakTarget = new WeakReference<PostV3Fragment>(target);
    }

    @Override
    public void proceed() {
      PostV3Fragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_LAUNCHLIBRARYOLD, REQUEST_LAUNCHLIBRARYOLD);
    }

    @Override
    public void cancel() {
    }
  }
}
