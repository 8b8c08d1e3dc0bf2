/*
 * Places a phone call from ChatInfoOneToOneActivity only once the call permission is held. If it
 * is missing, the phone number is stored in a static pending request before the system prompt
 * opens. When the activity forwards the result to onRequestPermissionsResult, a full grant runs
 * that request, which dials through the activity if it still exists. The pending request is
 * dropped either way.
 */
package com.belredex.allysian.ui.chat.details.one2one;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatInfoOneToOneActivityPermissionsDispatcher {
  private static final int REQUEST_INITIATEPHONECALL = 8;

  private static final String[] PERMISSION_INITIATEPHONECALL = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Only one request is kept, so a second call before the result arrives replaces the first
   * number.
   */
  private static GrantableRequest PENDING_INITIATEPHONECALL;

  private ChatInfoOneToOneActivityPermissionsDispatcher() {
  }

  static void initiatePhoneCallWithPermissionCheck(@NonNull ChatInfoOneToOneActivity target,
      String phone) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITIATEPHONECALL)) {
      target.initiatePhoneCall(phone);
    } else {
      PENDING_INITIATEPHONECALL = new ChatInfoOneToOneActivityInitiatePhoneCallPermissionRequest(target, phone);
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }
  }

  static void onRequestPermissionsResult(@NonNull ChatInfoOneToOneActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITIATEPHONECALL:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITIATEPHONECALL != null) {
          PENDING_INITIATEPHONECALL.grant();
        }
      } 
      // Cleared after a grant and a denial alike, so a later result with this code cannot dial an
      // old number.
      PENDING_INITIATEPHONECALL = null;
      break;
      default:
      break;
    }
  }

  private static final class ChatInfoOneToOneActivityInitiatePhoneCallPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so that the static pending request does not keep a closed activity alive; grant
     * and proceed then return without acting.
     */
    private final WeakReference<ChatInfoOneToOneActivity> weakTarget;

    private final String phone;

    private ChatInfoOneToOneActivityInitiatePhoneCallPermissionRequest(
        @NonNull ChatInfoOneToOneActivity target, String phone) {
      this.weakTarget = new WeakReference<>(target);
      this.phone = phone;
    }

    @Override
    public void proceed() {
      ChatInfoOneToOneActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      ChatInfoOneToOneActivity target = weakTarget.get();
      if (target == null) return;
      target.initiatePhoneCall(phone);
    }
  }
}
