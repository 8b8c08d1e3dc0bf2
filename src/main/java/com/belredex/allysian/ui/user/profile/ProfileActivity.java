/*
 * Shows a user's profile. onCreate sets the layout and calls load, which fetches the profile for
 * the user_id extra and passes the name and phone to showProfile. A tap on the phone goes through
 * the permission dispatcher to place a call. load, showProfile and onPhoneClick are protected, so
 * subclasses can fetch other records and route calls through their own dispatchers.
 */
package com.belredex.allysian.ui.user.profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.belredex.allysian.R;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.base.BaseActivity;

/**
 * A user's profile: name and phone; a tap on the phone calls it.
 */
public class ProfileActivity extends BaseActivity {
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // load runs after setContentView because showProfile looks up views in this layout.
        load();
    }

    protected void load() {
        AltazoApiHelper.set(this, "profile").accountId(UserDBEntity.loggedInId()).accountApi()
                .performGetProfile(getIntent().getLongExtra(EXTRA_USER_ID, -1), (status, profile, e, data) -> {
                    if (profile != null) showProfile(profile.getName(), profile.phone);
                });
    }

    protected void showProfile(String name, String phone) {
        ((TextView) findViewById(R.id.profile_name)).setText(name);
        TextView phoneView = findViewById(R.id.profile_phone);
        phoneView.setText(phone);
        // The listener captures this phone value; a later showProfile call sets a new listener
        // with the new number.
        phoneView.setOnClickListener(v -> onPhoneClick(phone));
    }

    protected void onPhoneClick(String phone) {
        ProfileActivityPermissionsDispatcher.initiatePhoneCallWithPermissionCheck(this, phone);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
