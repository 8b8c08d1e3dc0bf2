/*
 * Puts three ProfilePagesActivity actions behind runtime permissions: getLocation behind coarse
 * and fine location, initiatePhoneCall behind CALL_PHONE, and showDataTaskTypeSelfie behind
 * external storage read and write. A check method runs the action directly when its permissions
 * are held, and otherwise raises the system prompt. The phone and selfie paths first park their
 * arguments in a static pending GrantableRequest. onRequestPermissionsResult must receive the
 * activity's permission result; it matches the code and replays the parked action. The storage
 * path can first go through the activity's rationale, which continues only when it calls proceed.
 */
package com.belredex.allysian.ui.groups.profile;

import androidx.core.app.ActivityCompat;

import com.belredex.allysian.data.api.models.TaskTypeResponse;
import com.belredex.allysian.data.entities.Category;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfilePagesActivityPermissionsDispatcher {
  /**
   * Codes 41 to 43 must differ from one another so the result switch can tell which prompt
   * answered.
   */
  private static final int REQUEST_GETLOCATION = 41;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_INITIATEPHONECALL = 42;

  private static final String[] PERMISSION_INITIATEPHONECALL = new String[] {"android.permission.CALL_PHONE"};

  private static final int REQUEST_SHOWDATATASKTYPESELFIE = 43;

  private static final String[] PERMISSION_SHOWDATATASKTYPESELFIE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * One slot per action: a second call before the prompt resolves overwrites the saved request.
   */
  private static GrantableRequest PENDING_INITIATEPHONECALL;

  private static GrantableRequest PENDING_SHOWDATATASKTYPESELFIE;

  private ProfilePagesActivityPermissionsDispatcher() {
  }

  static void initiatePhoneCallWithPermissionCheck(ProfilePagesActivity target, String phone) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITIATEPHONECALL)) {
      target.initiatePhoneCall(phone);
    } else {
      // The request is built before prompting because the later result carries only a code and
      // grant flags, not the number to dial.
      PENDING_INITIATEPHONECALL = new ProfilePagesActivityInitiatePhoneCallPermissionRequest(target, phone);
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }
  }

  static void showDataTaskTypeSelfieWithPermissionCheck(ProfilePagesActivity target, TaskTypeResponse parentTask,
      Category parentCategory, TaskTypeResponse taskTypeResponse) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE)) {
      target.showDataTaskTypeSelfie(parentTask, parentCategory, taskTypeResponse);
    } else {
      // Created ahead of the rationale test so both branches share it; the rationale path passes
      // it to the activity.
      PENDING_SHOWDATATASKTYPESELFIE = new ProfilePagesActivityShowDataTaskTypeSelfiePermissionRequest(target, parentTask, parentCategory, taskTypeResponse);
      // Any storage permission needing an explanation sends the flow to showRationaleForStorage
      // instead of prompting directly.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWDATATASKTYPESELFIE)) {
        target.showRationaleForStorage(PENDING_SHOWDATATASKTYPESELFIE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE, REQUEST_SHOWDATATASKTYPESELFIE);
      }
    }
  }

  static void getLocationWithPermissionCheck(ProfilePagesActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(ProfilePagesActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      // No pending object exists for location, since getLocation needs no saved arguments.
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
      // Reset on grant and on denial alike, so a saved call runs at most once.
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
   * The weak reference lets a destroyed activity be collected while a prompt is pending; the
   * number is kept for grant.
   */
  private static final class ProfilePagesActivityInitiatePhoneCallPermissionRequest implements GrantableRequest {
    private final WeakReference<ProfilePagesActivity> weakTarget;

    private final String phone;

    private ProfilePagesActivityInitiatePhoneCallPermissionRequest(ProfilePagesActivity target, String phone) {
      this.weakTarget = new WeakReference<ProfilePagesActivity>(target);
      this.phone = phone;
    }

    @Override
    public void proceed() {
      ProfilePagesActivity target = weakTarget.get();
      // A collected activity cannot show a prompt, so proceed stops here.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }

    /**
     * Has no body; the pending field keeps this request until a result for code 42 arrives.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ProfilePagesActivity target = weakTarget.get();
      if (target == null) return;
      target.initiatePhoneCall(phone);
    }
  }

  /**
   * Parks the selfie task arguments until grant; the activity calls proceed after its storage
   * rationale to open the system prompt.
   */
  private static final class ProfilePagesActivityShowDataTaskTypeSelfiePermissionRequest implements GrantableRequest {
    private final WeakReference<ProfilePagesActivity> weakTarget;

    private final TaskTypeResponse parentTask;

    private final Category parentCategory;

    private final TaskTypeResponse taskTypeResponse;

    private ProfilePagesActivityShowDataTaskTypeSelfiePermissionRequest(ProfilePagesActivity target, TaskTypeResponse parentTask,
        Category parentCategory, TaskTypeResponse taskTypeResponse) {
      this.weakTarget = new WeakReference<ProfilePagesActivity>(target);
      this.parentTask = parentTask;
      this.parentCategory = parentCategory;
      this.taskTypeResponse = taskTypeResponse;
    }

    @Override
    public void proceed() {
      ProfilePagesActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWDATATASKTYPESELFIE, REQUEST_SHOWDATATASKTYPESELFIE);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ProfilePagesActivity target = weakTarget.get();
      // Skips the call when the activity has been collected.
      if (target == null) return;
      target.showDataTaskTypeSelfie(parentTask, parentCategory, taskTypeResponse);
    }
  }
}
