/*
 * Runs a phone call from ProfileActivity only once the call permission is held.
 * initiatePhoneCallWithPermissionCheck either calls straight through or stores the number in a
 * static pending request and asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult. That method replays the stored call on grant and clears the pending
 * request either way.
 */
package com.belredex.allysian.ui.user.profile;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfileActivityPermissionsDispatcher {

    /**
     * Request code sent to the system and matched in onRequestPermissionsResult; results carrying
     * any other code are ignored here.
     */
    private static final int REQUEST_INITIATEPHONECALL = 37;

    private static final String[] PERMISSION_INITIATEPHONECALL = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Single static slot shared by every ProfileActivity instance; a second request before the
     * result arrives overwrites the first, so only the latest phone number is replayed.
     */
    private static GrantableRequest PENDING_INITIATEPHONECALL;

    private ProfileActivityPermissionsDispatcher() {
    }

    static void initiatePhoneCallWithPermissionCheck(ProfileActivity target, String phone) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITIATEPHONECALL)) {
            target.initiatePhoneCall(phone);
        } else {
            // Stash the number before asking, because the system answers asynchronously through
            // onRequestPermissionsResult, which is the only place that uses it.
            PENDING_INITIATEPHONECALL = new ProfileActivityInitiatePhoneCallPermissionRequest(target, phone);
            ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
        }
    }

    static void onRequestPermissionsResult(ProfileActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITIATEPHONECALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_INITIATEPHONECALL != null) {
                        PENDING_INITIATEPHONECALL.grant();
                    }
                }
                // Cleared after both grant and denial so a later result cannot replay an old call.
                PENDING_INITIATEPHONECALL = null;
                break;
            default:
                break;
        }
    }

    private static final class ProfileActivityInitiatePhoneCallPermissionRequest implements GrantableRequest {

        /**
         * Held weakly so a pending request does not keep a destroyed activity alive; grant and
         * proceed then silently do nothing.
         */
        private final WeakReference<ProfileActivity> weakTarget;

        private final String phone;

        private ProfileActivityInitiatePhoneCallPermissionRequest(ProfileActivity target, String phone) {
            this.weakTarget = new WeakReference<>(target);
            this.phone = phone;
        }


        @Override
        public void proceed() {
            ProfileActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_INITIATEPHONECALL, REQUEST_INITIATEPHONECALL);
        }

        @Override
        public void grant() {
            ProfileActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.initiatePhoneCall(phone);
        }


        @Override
        public void cancel() {
            // Do nothing
        }
    }
}
