/*
 * Profile screen for the other member of a one-to-one chat. A phone tap places a call only after
 * the dispatcher's permission check, and permission results are forwarded back to the dispatcher.
 */
package com.belredex.allysian.ui.chat.details.one2one;

import androidx.annotation.NonNull;

import com.belredex.allysian.ui.user.profile.ProfileActivity;

/**
 * The other member of a one-to-one chat.
 */
public class ChatInfoOneToOneActivity extends ProfileActivity {

    @Override
    protected void onPhoneClick(String phone) {
        // The number is passed through the dispatcher so that initiatePhoneCall receives it once
        // the permission is granted.
        ChatInfoOneToOneActivityPermissionsDispatcher.initiatePhoneCallWithPermissionCheck(this, phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatInfoOneToOneActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
