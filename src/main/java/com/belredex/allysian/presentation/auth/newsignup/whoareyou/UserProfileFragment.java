/*
 * Profile step of sign-up. Tapping the photo goes through the permissions dispatcher, which opens
 * the system camera once the check passes. The fragment passes its own context into that call and
 * forwards permission results so the dispatcher can finish a pending request.
 */
package com.belredex.allysian.presentation.auth.newsignup.whoareyou;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

/**
 * The name-and-photo step of the profile; a tap on the photo takes one with the camera.
 */
public class UserProfileFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        view.findViewById(R.id.user_profile_photo).setOnClickListener(v ->
                UserProfileFragmentPermissionsDispatcher.intentToCameraWithPermissionCheck(this, requireContext()));
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fragment-level permission results are deprecated, which is why the warning is
        // suppressed. The dispatcher still needs them to resume intentToCamera after a grant.
        UserProfileFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void intentToCamera(Context context) {
        // The intent is started with startActivity rather than for a result, and it has no
        // EXTRA_OUTPUT, so no photo data comes back to this fragment.
        context.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    /**
     * The cast requires the host activity to extend BaseActivity. Any other host throws
     * ClassCastException here.
     */
    void neverAskCameraPermissionsSelected() {
        ((BaseActivity) requireActivity()).showAllowPermissionInSettings();
    }
}
