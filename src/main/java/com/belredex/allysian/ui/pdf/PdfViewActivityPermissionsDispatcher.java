/*
 * Gates downloading and opening a PDF behind runtime storage permissions for PdfViewActivity. Each
 * entry point runs its action at once when the permission is already held; otherwise it asks the
 * system with a request code. The activity must forward its permission results to
 * onRequestPermissionsResult, which routes each result back to the action its request code belongs
 * to. Opening a file also has to remember which file was asked for, so it parks the file in a
 * shared pending request until the result arrives.
 */
package com.belredex.allysian.ui.pdf;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PdfViewActivityPermissionsDispatcher {
    /**
     * Request codes 29 and 30 must differ so onRequestPermissionsResult can tell which action a
     * result belongs to.
     */
    private static final int REQUEST_DOWNLOADPDF = 29;

    private static final String[] PERMISSION_DOWNLOADPDF = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_OPENPDF = 30;

    private static final String[] PERMISSION_OPENPDF = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Holds at most one deferred open and is shared by every activity instance; a second call
     * before the result replaces the first file.
     */
    private static GrantableRequest PENDING_OPENPDF;

    private PdfViewActivityPermissionsDispatcher() {
    }

    static void downloadPdfWithPermissionCheck(PdfViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADPDF)) {
            target.downloadPdf();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADPDF, REQUEST_DOWNLOADPDF);
        }
    }

    static void openPdfWithPermissionCheck(PdfViewActivity target, File file) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENPDF)) {
            target.openPdf(file);
        } else {
            // Stored before requesting because the result arrives later, in a separate callback
            // that no longer has the file.
            PENDING_OPENPDF = new PdfViewActivityOpenPdfPermissionRequest(target, file);
            ActivityCompat.requestPermissions(target, PERMISSION_OPENPDF, REQUEST_OPENPDF);
        }
    }

    static void onRequestPermissionsResult(PdfViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOWNLOADPDF:
                // No pending object is needed here because downloadPdf takes no argument; if the
                // permission is denied, nothing happens.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downloadPdf();
                }
                break;
            case REQUEST_OPENPDF:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_OPENPDF != null) {
                        PENDING_OPENPDF.grant();
                    }
                }
                // Cleared whether the permission was granted or denied, so a later result cannot
                // open a stale file.
                PENDING_OPENPDF = null;
                break;
            default:
                break;
        }
    }

    private static final class PdfViewActivityOpenPdfPermissionRequest implements GrantableRequest {
        /**
         * The pending request does not keep the activity reachable; once the activity is
         * collected, proceed and grant return without doing anything.
         */
        private final WeakReference<PdfViewActivity> weakTarget;
        private File file;

        private PdfViewActivityOpenPdfPermissionRequest(PdfViewActivity target, File file) {
            this.weakTarget = new WeakReference<>(target);
            this.file = file;
        }

        @Override
        public void proceed() {
            PdfViewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_OPENPDF, REQUEST_OPENPDF);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            PdfViewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.openPdf(file);
        }
    }
}
