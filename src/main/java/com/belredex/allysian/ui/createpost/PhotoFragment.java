/*
 * Photo and video step that hands capture off to the system camera app, with an output Uri in the
 * app's external files. Each button picks a dispatcher check by API level. The old and new
 * variants end in the same capture call, so they differ only in the check that precedes it.
 */
package com.belredex.allysian.ui.createpost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.belredex.allysian.R;

import java.io.File;

/**
 * The photo step: takes a photo or a video with the camera app, into the app's files.
 */
public class PhotoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        // Read once when the view is built, and shared by both listeners.
        boolean tiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        view.findViewById(R.id.photo_take).setOnClickListener(v -> {
            if (tiramisu) PhotoFragmentPermissionsDispatcher.takePhotoNewWithPermissionCheck(this);
            else PhotoFragmentPermissionsDispatcher.takePhotoOldWithPermissionCheck(this);
        });
        view.findViewById(R.id.video_take).setOnClickListener(v -> {
            if (tiramisu) PhotoFragmentPermissionsDispatcher.takeVideoNewWithPermissionCheck(this);
            else PhotoFragmentPermissionsDispatcher.takeVideoOldWithPermissionCheck(this);
        });
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PhotoFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void capture(String action, String folder, String name) {
        // The name is the prefix followed by the epoch milliseconds, with no extension. The file
        // sits under Pictures or Movies in the app's external files folder.
        File file = new File(requireContext().getExternalFilesDir(folder), name + System.currentTimeMillis());
        // FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write to the provider Uri. The
        // activity is started without a result request, so nothing comes back here.
        startActivity(new Intent(action).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), "com.skylab.royal.provider", file)));
    }

    void takePhotoNew() {
        capture(MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, "IMG_");
    }

    void takePhotoOld() {
        // Runs the same capture as the new path. Only the permission check before it differs.
        takePhotoNew();
    }

    void takeVideoNew() {
        capture(MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, "VID_");
    }

    void takeVideoOld() {
        // Same as takeVideoNew once the older check passes.
        takeVideoNew();
    }
}
