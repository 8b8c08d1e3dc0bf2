/*
 * Shared base for the app's screens. Each activity owns one location supply, bound to it in
 * onCreate along with a toast for when no location arrives. The class offers permission-gated
 * actions (one network location update and a direct phone call). It also provides the settings
 * hint and the rationale dialog that subclasses' permission flows call. Subclasses must call
 * super.onCreate before using getLocation, because the supply is bound there.
 */
package com.belredex.allysian.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altazo.activities.interfaces.DefaultSuppliesCurrentLocation;
import com.altazo.activities.interfaces.ISuppliesCurrentLocation;
import com.belredex.allysian.R;
import com.belredex.allysian.utils.DialogHelper;

import permissions.dispatcher.PermissionRequest;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created with each activity instance, so every screen has its own supply. onCreate binds it
     * before any location request is made.
     */
    private final ISuppliesCurrentLocation locationSupply = new DefaultSuppliesCurrentLocation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationSupply.setActivity(this);
        // The listener toasts in this activity's context when the supply reports that no location
        // was fetched.
        locationSupply.setLocationUnfetchedListener(() ->
                Toast.makeText(this, R.string.location_unfetched, Toast.LENGTH_SHORT).show());
    }

    /**
     * Returns the activity itself. This matches MvpView's getContext, so a subclass that also
     * implements MvpView needs no extra code for it.
     */
    public Context getContext() {
        return this;
    }

    public ISuppliesCurrentLocation getLocationSupply() {
        return locationSupply;
    }

    /**
     * Starts the supply's one-shot update from the network provider. Callers hold the location
     * permission.
     */
    @SuppressLint("MissingPermission")
    public void getLocation() {
        // requestSingleUpdate delivers one fix from the network provider to the supply's listener
        // on the main looper, then stops. Without the location permission the framework throws
        // SecurityException.
        locationSupply.getLocationManager().requestSingleUpdate(LocationManager.NETWORK_PROVIDER,
                locationSupply.getLocationListener(), Looper.getMainLooper());
    }

    @SuppressLint("MissingPermission")
    public void initiatePhoneCall(String phone) {
        // ACTION_CALL dials immediately, with no confirmation screen, and needs the CALL_PHONE
        // permission. The lint suppression leaves that check to the caller.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Tells the user to allow a permission that can no longer be asked for in the system settings.
     */
    public void showAllowPermissionInSettings() {
        Toast.makeText(this, R.string.allow_permission_in_settings, Toast.LENGTH_LONG).show();
    }

    /**
     * Explains why a permission is asked for; yes asks again, no drops the request.
     */
    public void showRationale(PermissionRequest request) {
        // On the dialog, yes calls proceed, which re-issues the permission request, and no calls
        // cancel, which ends it. The dialog is shown on this activity.
        DialogHelper.constructAlertDialogWithYesNoButton(this, getString(R.string.permission_rationale_title),
                getString(R.string.permission_rationale), new DialogHelper.OnDialogYesNoButtonClickedListener() {
                    @Override
                    public void onYesClick() {
                        request.proceed();
                    }

                    @Override
                    public void onNoClick() {
                        request.cancel();
                    }
                }).show();
    }
}
