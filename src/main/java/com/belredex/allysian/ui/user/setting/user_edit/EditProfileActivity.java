/*
 * Hosts the profile step fragment and a location button. After a permission check through the
 * dispatcher, it asks the network provider for one location fix and stores the fix in the shared
 * location supply. It then sends the supply's location to the server and saves the returned
 * profile as the logged-in user.
 */
package com.belredex.allysian.ui.user.setting.user_edit;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.belredex.allysian.R;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.presentation.auth.newsignup.whoareyou.UserProfileFragment;
import com.belredex.allysian.ui.base.BaseActivity;

/**
 * Sets up the user's profile: the name-and-photo step, and the user's location.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.edit_profile_step, new UserProfileFragment()).commitNow();
        }
        findViewById(R.id.edit_profile_location).setOnClickListener(v ->
                EditProfileActivityPermissionsDispatcher.updateUserLocationWithPermissionCheck(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditProfileActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The click handler reaches this method through the dispatcher's permission check, and the
     * lint permission warning is suppressed here.
     */
    @SuppressLint("MissingPermission")
    void updateUserLocation() {
        getLocationSupply().getLocationManager().requestSingleUpdate(LocationManager.NETWORK_PROVIDER, fix -> {
            // The fix is stored first and getMyLocation is read back afterwards, so what is sent
            // is the supply's location, not the fix object itself.
            getLocationSupply().setGpsLocation(fix);
            sendLocation(getLocationSupply().getMyLocation());
        }, Looper.getMainLooper());
    }

    private void sendLocation(Location location) {
        AltazoApiHelper.set(this, "update_location").accountId(UserDBEntity.loggedInId()).accountApi()
                .performUpdateLocation(location.getLatitude(), location.getLongitude(), (status, profile, e, data) -> {
                    // A null profile leaves the stored user as it was.
                    if (profile != null) UserDBEntity.saveLoggedInUser(profile);
                });
    }

    void neverAskCameraPermissionsSelected() {
        showAllowPermissionInSettings();
    }
}
