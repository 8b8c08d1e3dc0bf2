/*
 * Runs LocationActivity actions only when both the coarse and fine location permissions are held,
 * and otherwise asks the system for them. Each action has its own request code. The activity must
 * forward its permission results to onRequestPermissionsResult, which resumes the action whose
 * code came back once every permission is granted.
 */
package com.belredex.allysian.presentation.auth.newsignup.whereareyou;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationActivityPermissionsDispatcher {
    /**
     * The two codes tell the results apart, because both actions ask for the same permission pair.
     */
    private static final int REQUEST_GETLOCATION = 19;

    private static final int REQUEST_NEVERASKCAMERAPERMISSIONSSELECTED = 20;

    private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private static final String[] PERMISSION_NEVERASKCAMERAPERMISSIONSSELECTED = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private LocationActivityPermissionsDispatcher() {
    }

    static void getLocationWithPermissionCheck(LocationActivity target) {
        // Both permissions must already be granted; if either is missing, the whole pair is
        // requested again.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
            target.getLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
        }
    }

    static void neverAskCameraPermissionsSelectedWithPermissionCheck(LocationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEVERASKCAMERAPERMISSIONSSELECTED)) {
            target.neverAskCameraPermissionsSelected();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEVERASKCAMERAPERMISSIONSSELECTED, REQUEST_NEVERASKCAMERAPERMISSIONSSELECTED);
        }
    }

    static void onRequestPermissionsResult(LocationActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETLOCATION:
                // A denial, or any request code not listed here, is ignored, so the action simply
                // does not run.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getLocation();
                }
                break;
            case REQUEST_NEVERASKCAMERAPERMISSIONSSELECTED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.neverAskCameraPermissionsSelected();
                }
                break;
            default:
                break;
        }
    }
}
