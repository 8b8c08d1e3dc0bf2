/*
 * Opens the image Uri it was started with, crops the largest centred square and shows it. The save
 * button first runs a permission check chosen by API level. It then compresses the crop to JPEG
 * and hands it to CameraActivity.returnImage, which stores it and finishes with its Uri.
 */
package com.belredex.allysian.ui.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image it is opened with to its centred square and returns the saved crop's Uri.
 */
public class CropperActivity extends BaseActivity {
    /**
     * Assigned in onCreate before the save button is wired, so jpeg() can rely on it.
     */
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int side = Math.min(image.getWidth(), image.getHeight());
            // The offsets centre the square. For example, a 400×300 image gives side 300, with the
            // crop starting at x 50 and y 0.
            cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cropper_image)).setImageBitmap(cropped);
        findViewById(R.id.cropper_save).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) CropperActivityPermissionsDispatcher.saveImageNewWithPermissionCheck(this);
            else CropperActivityPermissionsDispatcher.saveImageOldWithPermissionCheck(this);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CropperActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 of 100. The bytes are rebuilt from the crop on every save.
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    void saveImageNew() {
        CameraActivity.returnImage(this, jpeg(), true);
    }

    void saveImageOld() {
        CameraActivity.returnImage(this, jpeg(), false);
    }

    void neverAskMediaPermissionsSelected() {
        showAllowPermissionInSettings();
    }

    void neverAskStoragePermissionsSelected() {
        showAllowPermissionInSettings();
    }
}
