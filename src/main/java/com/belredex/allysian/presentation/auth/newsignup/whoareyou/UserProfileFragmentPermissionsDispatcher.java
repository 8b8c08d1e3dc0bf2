/*
 * Runs UserProfileFragment's camera action only once the camera permission is granted. When the
 * permission is missing, a pending request that captures the fragment and the context is stored in
 * a static field, and the permission is asked for through the fragment. The fragment must
 * therefore forward its permission results to onRequestPermissionsResult. That method either
 * grants the pending request or reports a permanent denial to the fragment, and then clears the
 * pending request.
 */
package com.belredex.allysian.presentation.auth.newsignup.whoareyou;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class UserProfileFragmentPermissionsDispatcher {
    private static final int REQUEST_INTENTTOCAMERA = 46;

    private static final String[] PERMISSION_INTENTTOCAMERA = new String[] {"android.permission.CAMERA"};

    /**
     * Holds at most one pending camera request across all fragments; a second call before the
     * result arrives replaces the first.
     */
    private static GrantableRequest PENDING_INTENTTOCAMERA;

    private UserProfileFragmentPermissionsDispatcher() {
    }

    static void intentToCameraWithPermissionCheck(UserProfileFragment target, Context context) {
        FragmentActivity activity = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_INTENTTOCAMERA)) {
            target.intentToCamera(context);
        } else {
            // Stored before asking, so the context passed in can be reused when the result comes
            // back.
            PENDING_INTENTTOCAMERA = new UserProfileFragmentIntentToCameraPermissionRequest(target, context);
            target.requestPermissions(PERMISSION_INTENTTOCAMERA, REQUEST_INTENTTOCAMERA);
        }
    }

    static void onRequestPermissionsResult(UserProfileFragment target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INTENTTOCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_INTENTTOCAMERA != null) {
                        PENDING_INTENTTOCAMERA.grant();
                    }
                } else {
                    // If no rationale should be shown after a denial, the user has chosen not to
                    // be asked again, so the fragment is told about it instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INTENTTOCAMERA)) {
                        target.neverAskCameraPermissionsSelected();
                    }
                }
                // Cleared after every result for this code, granted or not, so a leftover request
                // cannot fire later.
                PENDING_INTENTTOCAMERA = null;
                break;
            default:
                break;
        }
    }

    private static final class UserProfileFragmentIntentToCameraPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a destroyed fragment alive; grant and
         * proceed do nothing once the fragment is gone.
         */
        private final WeakReference<UserProfileFragment> weakTarget;

        private final Context context;

        private UserProfileFragmentIntentToCameraPermissionRequest(UserProfileFragment target,
                                                                   Context context) {
            this.weakTarget = new WeakReference<>(target);
            this.context = context;
        }

        @Override
        public void proceed() {
            UserProfileFragment target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same request code, so the answer comes back through
            // onRequestPermissionsResult as before.
            target.requestPermissions(PERMISSION_INTENTTOCAMERA, REQUEST_INTENTTOCAMERA);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            UserProfileFragment target = weakTarget.get();
            if (target == null) return;
            target.intentToCamera(context);
        }
    }
}
