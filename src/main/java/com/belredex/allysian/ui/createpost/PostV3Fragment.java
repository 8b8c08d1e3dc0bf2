/*
 * Post step whose library button opens a system picker: the photo picker on API 33 and later, or
 * else a content chooser limited to images and videos. Both paths go through dispatcher checks.
 * Both rationale callbacks defer to the host BaseActivity's yes/no dialog.
 */
package com.belredex.allysian.ui.createpost;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * The post step; its library button opens the system picker for images and videos.
 */
public class PostV3Fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post, container, false);
        view.findViewById(R.id.post_library).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) PostV3FragmentPermissionsDispatcher.launchLibraryNewWithPermissionCheck(this);
            else PostV3FragmentPermissionsDispatcher.launchLibraryOldWithPermissionCheck(this);
        });
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PostV3FragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void launchLibraryNew() {
        // ACTION_PICK_IMAGES is the API 33 photo picker. It is started without a result request,
        // so the picked item is not returned here.
        startActivity(new Intent(MediaStore.ACTION_PICK_IMAGES));
    }

    void launchLibraryOld() {
        startActivity(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"}));
    }

    /**
     * The request is passed on so the dialog's yes and no buttons can proceed with it or cancel
     * it.
     */
    void showMediaRationale(PermissionRequest request) {
        ((BaseActivity) requireActivity()).showRationale(request);
    }

    void showStorageRationale(PermissionRequest request) {
        ((BaseActivity) requireActivity()).showRationale(request);
    }
}
