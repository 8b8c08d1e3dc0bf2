/*
 * Routes three ProfileGroupsActivity actions through runtime permission checks: getLocation needs
 * both location permissions, initiatePhoneCall needs CALL_PHONE, and showDataTaskTypeSelfie needs
 * external storage read and write. Each check method runs its action at once when the permissions
 * are held. Otherwise it asks the system, and for the two actions that take arguments it first
 * saves them in a static pending GrantableRequest. The activity must pass its permission result to
 * onRequestPermissionsResult, which matches the request code and replays the action. For storage,
 * the activity may show a rationale first and must call proceed on the request to continue.
 */
package com.belredex.allysian.ui.groups.profile;

import androidx.core.app.ActivityCompat;

import com.belredex.allysian.data.api.models.TaskTypeResponse;
import com.belredex.allysian.data.entities.Category;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfileGroupsActivityPermissionsDispatcher {
  /**
   * Codes 38, 39 and 40 tell the three prompts apart in onRequestPermissionsResult, so they must
   * stay distinct.
   */
  private static final int REQUEST_GETLOCATION = 38;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_INITIATEPHONECALL = 39;

  private static final String[] PERMISSION_INITIATEPHONECALL = new String[] {"android.permission.CALL_PHONE"};

  private static final int REQUEST_SHOWDATATASKTYPESELFIE = 40;

  private static final String[] PERMISSION_SHOWDATATASKTYPESELFIE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Static, so only one pending call is kept: a second request made before the result arrives
   * replaces the first.
   */
  private static GrantableRequest PENDING_INITIATEPHONECALL;

  private static GrantableRequest PENDING_SHOWDATATASKTYPESELFIE;

  private ProfileGroupsActivityPermissionsDispatcher() {
  }

  static void initiatePhoneCallWithPermissionCheck(ProfileGroupsActivity target, String phone) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITIATEPHONECALL)) {
      target.initiatePhoneCall(phone);
    } else {
      // Saved before prompting because the result callback carries no phone number, so the call
      // can only be replayed from here.
      PENDING_INITIATEPHONECALL = new ProfileGroupsActivityInitiatePhoneCallPermissionRequest(target, phone);
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }
  }

  static void showDataTaskTypeSelfieWithPermissionCheck(ProfileGroupsActivity target, TaskTypeResponse parentTask,
      Category parentCategory, TaskTypeResponse taskTypeResponse) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE)) {
      target.showDataTaskTypeSelfie(parentTask, parentCategory, taskTypeResponse);
    } else {
      // Stored before either branch because the rationale path hands this same object to the
      // activity, and its proceed method raises the system prompt.
      PENDING_SHOWDATATASKTYPESELFIE = new ProfileGroupsActivityShowDataTaskTypeSelfiePermissionRequest(target, parentTask, parentCategory, taskTypeResponse);
      // When the system says an explanation is due for any storage permission, the activity
      // explains first instead of prompting straight away.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWDATATASKTYPESELFIE)) {
        target.showRationaleForStorage(PENDING_SHOWDATATASKTYPESELFIE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE, REQUEST_SHOWDATATASKTYPESELFIE);
      }
    }
  }

  static void getLocationWithPermissionCheck(ProfileGroupsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(ProfileGroupsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      // getLocation takes no arguments, so there is no pending object and the target passed in is
      // called directly.
      case REQUEST_GETLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getLocation();
      }
      break;
      case REQUEST_INITIATEPHONECALL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITIATEPHONECALL != null) {
          PENDING_INITIATEPHONECALL.grant();
        }
      }
      // Cleared whether the prompt was granted or denied, so a later result for the same code
      // cannot replay a stale call.
      PENDING_INITIATEPHONECALL = null;
      break;
      case REQUEST_SHOWDATATASKTYPESELFIE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_SHOWDATATASKTYPESELFIE != null) {
          PENDING_SHOWDATATASKTYPESELFIE.grant();
        }
      }
      PENDING_SHOWDATATASKTYPESELFIE = null;
      break;
      default:
      break;
    }
  }

  /**
   * Holds the phone number until the grant, and holds the activity weakly so a pending request
   * does not keep a destroyed activity reachable.
   */
  private static final class ProfileGroupsActivityInitiatePhoneCallPermissionRequest implements GrantableRequest {
    private final WeakReference<ProfileGroupsActivity> weakTarget;

    private final String phone;

    private ProfileGroupsActivityInitiatePhoneCallPermissionRequest(ProfileGroupsActivity target, String phone) {
      this.weakTarget = new WeakReference<ProfileGroupsActivity>(target);
      this.phone = phone;
    }

    @Override
    public void proceed() {
      ProfileGroupsActivity target = weakTarget.get();
      // If the activity has been collected there is nothing to prompt on, so the request is
      // dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }

    /**
     * Does nothing; the pending field stays set until the next result for code 39 clears it.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ProfileGroupsActivity target = weakTarget.get();
      if (target == null) return;
      target.initiatePhoneCall(phone);
    }
  }

  /**
   * Keeps the three task arguments until the grant; proceed is the call the activity makes after
   * its storage rationale to raise the prompt.
   */
  private static final class ProfileGroupsActivityShowDataTaskTypeSelfiePermissionRequest implements GrantableRequest {
    private final WeakReference<ProfileGroupsActivity> weakTarget;

    private final TaskTypeResponse parentTask;

    private final Category parentCategory;

    private final TaskTypeResponse taskTypeResponse;

    private ProfileGroupsActivityShowDataTaskTypeSelfiePermissionRequest(ProfileGroupsActivity target, TaskTypeResponse parentTask,
        Category parentCategory, TaskTypeResponse taskTypeResponse) {
      this.weakTarget = new WeakReference<ProfileGroupsActivity>(target);
      this.parentTask = parentTask;
      this.parentCategory = parentCategory;
      this.taskTypeResponse = taskTypeResponse;
    }

    @Override
    public void proceed() {
      ProfileGroupsActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE, REQUEST_SHOWDATATASKTYPESELFIE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ProfileGroupsActivity target = weakTarget.get();
      // Returns silently if the activity is gone, so the selfie data is never shown on a collected
      // activity.
      if (target == null) return;
      target.showDataTaskTypeSelfie(parentTask, parentCategory, taskTypeResponse);
    }
  }
}
