/*
 * Entry screen with buttons to choose an API endpoint, view debug info, continue as a guest, or
 * recover a password. The endpoint picker is started for a result, and the endpoint it returns is
 * saved as the base URL in preferences.
 */
package com.belredex.allysian.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.altazo.utils.guestaccount.GuestAccount;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;
import com.belredex.allysian.ui.setting.DebugInfoActivity;
import com.belredex.allysian.ui.setting.setting_recover.RecoverPasswordActivity;
import com.belredex.allysian.utils.uicomponents.PreferencesManager;

public class WelcomeActivity extends BaseActivity {
    /**
     * Request code that marks results coming from the endpoint picker.
     */
    private static final int REQUEST_ENDPOINT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.welcome_endpoint).setOnClickListener(v ->
                startActivityForResult(new Intent(this, EndpointActivity.class), REQUEST_ENDPOINT));
        findViewById(R.id.welcome_debug_info).setOnClickListener(v ->
                startActivity(new Intent(this, DebugInfoActivity.class)));
        // Guest account creation receives this activity as its context.
        findViewById(R.id.welcome_guest).setOnClickListener(v -> GuestAccount.createGuestAccount(this));
        findViewById(R.id.welcome_forgot_password).setOnClickListener(v ->
                startActivity(new Intent(this, RecoverPasswordActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass. A cancelled pick, a result for another request or a null
        // intent leaves the stored base URL unchanged.
        if (requestCode == REQUEST_ENDPOINT && resultCode == RESULT_OK && data != null) {
            // The value is read under the picker's ENDPOINT_KEY; if that extra is absent, null is
            // passed to setBaseURL.
            PreferencesManager.setBaseURL(this, data.getStringExtra(EndpointActivity.ENDPOINT_KEY));
        }
    }
}
