/*
 * Camera screen built on the legacy Camera API. After the permission check it opens the camera
 * onto the preview surface. The capture button takes a JPEG through a path chosen by API level.
 * returnImage writes the bytes to shared storage, sets the result Uri and finishes;
 * CropperActivity reuses it. The camera field is set by initCamera and released in onDestroy.
 */
package com.belredex.allysian.ui.common;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Previews the camera and returns the Uri of the photo it takes.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends BaseActivity {
    /**
     * Null until initCamera runs, which happens only after the permission is granted. takePhoto
     * and onDestroy both check for null.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        findViewById(R.id.camera_capture).setOnClickListener(v -> {
            // API 33 (TIRAMISU) and later take the MediaStore path. Older versions write a file to
            // the public Pictures folder. Each path sits behind its own dispatcher check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) CameraActivityPermissionsDispatcher.takePhotoNewWithPermissionCheck(this);
            else CameraActivityPermissionsDispatcher.takePhotoOldWithPermissionCheck(this);
        });
        CameraActivityPermissionsDispatcher.initCameraWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        // Releasing frees the camera for other apps. It is skipped when the camera was never
        // opened.
        if (camera != null) camera.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void initCamera() {
        // Camera.open opens the first back-facing camera. It returns null when the device has
        // none.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.camera_preview)).getHolder());
        } catch (IOException e) {
            // If the surface cannot take the preview, startPreview is skipped and the camera is
            // left open.
            return;
        }
        camera.startPreview();
    }

    void takePhotoNew() {
        takePhoto(true);
    }

    void takePhotoOld() {
        takePhoto(false);
    }

    private void takePhoto(boolean mediaStore) {
        // Ignores a tap that arrives before the camera is open, for example while the permission
        // dialog is still up.
        if (camera == null) return;
        // Only the JPEG callback is given. The shutter and raw callbacks are null.
        camera.takePicture(null, null, (jpeg, taken) -> returnImage(this, jpeg, mediaStore));
    }

    /**
     * Saves the JPEG to the MediaStore, or before API 33 to the public Pictures folder, and
     * finishes with its Uri.
     */
    static void returnImage(BaseActivity activity, byte[] jpeg, boolean mediaStore) {
        // The name is IMG_ followed by the current epoch milliseconds and .jpg.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        Uri uri;
        try {
            if (mediaStore) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // insert creates the MediaStore row and returns its content Uri. That Uri is then
                // opened for writing the bytes.
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    out.write(jpeg);
                }
            } else {
                File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // mkdirs creates the folder if it is missing. Its result is ignored, and a folder
                // that still does not exist surfaces as an IOException from the write.
                pictures.mkdirs();
                File file = new File(pictures, name);
                Files.write(file.toPath(), jpeg);
                uri = Uri.fromFile(file);
            }
        } catch (IOException e) {
            // When a write fails, no result is set and the activity stays open. The caller sees
            // RESULT_CANCELED if the user then leaves.
            return;
        }
        // The Uri travels as the data of the result intent, for whichever activity started this
        // one for a result.
        activity.setResult(RESULT_OK, new Intent().setData(uri));
        activity.finish();
    }

    void neverAskCameraPermissionsSelected() {
        showAllowPermissionInSettings();
    }

    void neverAskMediaPermission() {
        showAllowPermissionInSettings();
    }
}
