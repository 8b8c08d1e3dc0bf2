/*
 * Holds a device location fix and a fallback place found through the location search API, and
 * answers `getMyLocation` from the best source available. `setActivity` must come first, since the
 * manager lookup, the permission check, the API request and the settings dialog all use the
 * activity. `getLocationManager` also stores the manager that the network listener uses to
 * unregister itself, so it has to run before the listener receives a fix. Each fix is stored and
 * triggers `performGetDefaultLocation`, which keeps the first non-"CUSTOM" search result as the
 * fallback. When the provider is disabled, the user is offered the system location settings.
 */
package com.altazo.activities.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.utils.DialogHelper;
import com.altazo.common.help.ToastHelp;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.LocationResponse;
import com.altazo.sdk.responses.LocationSearchResponse;
import com.skylab.royal.R;

public class DefaultSuppliesCurrentLocation implements ISuppliesCurrentLocation {

    private LocationManager mLocationManager;
    private LocationResponse mSelectedLocation;

    private Location myLocation;
    private Activity activity;
    private LocationUnfectchedListener onLocationUnfetched;

    private LocationResponse defaultLocation;

    @Override
    public void setActivity(Activity act) {
        this.activity = act;
    }

    @Override
    public LocationManager getLocationManager() {
        // Every call looks the service up again and replaces the stored manager.
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager;
    }

    @Override
    public LocationListener getLocationListener() {
        return locationListenerNetwork;
    }

    private LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Updates are removed only while coarse permission is granted; otherwise the listener
            // stays registered, and each further fix overwrites `myLocation` and runs the search
            // again.
            if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                mLocationManager.removeUpdates(locationListenerNetwork);
            myLocation = location;

            //why don't we go fetch location
            performGetDefaultLocation();
        }

        public void onProviderDisabled(String provider) {
            openLocationOptions();
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    @Override
    public Location getMyLocation() {
        // Sources are tried in a fixed order: the selected location, then the device fix, then
        // `defaultLocation`, then the interface constants. For example, with no selection and no
        // fix but a fallback found, the fallback's coordinates come back in a new `Location`. Only
        // coordinates are copied into the fresh objects.
        if (mSelectedLocation != null) {
            //we can return here
            Location location = new Location("gps");
            location.setLatitude(mSelectedLocation.getLatitude());
            location.setLongitude(mSelectedLocation.getLongitude());
            return location;
        }

        Location loc = myLocation;

        if (loc == null) {
            if (defaultLocation != null) {
                //we can return here
                Location location = new Location("");
                location.setLatitude(defaultLocation.getLatitude());
                location.setLongitude(defaultLocation.getLongitude());
                return location;
            }

            // Last resort, so the method never returns null.
            loc = new Location("");
            loc.setLatitude(ISuppliesCurrentLocation.defaultLatitude);
            loc.setLongitude(ISuppliesCurrentLocation.defaultLongitude);
        }
        return loc;
    }

    @Override
    public void performGetDefaultLocation() {
        // Without a fix, the search is skipped and the unfetched listener is notified instead;
        // `setLocationUnfetchedListener` must have been called before this point.
        if (myLocation == null) {
            onLocationUnfetched.onLocationUnfetched();
            return;
        }

        // The search is centred on the current fix and runs for the logged-in account under the
        // tag "location_search_default"; geocoding follows a boolean resource.
        AltazoApiHelper.set(activity, "location_search_default")
                .displayUi(false).displayErrorUi(false)
                .accountId(UserDBEntity.loggedInId())
                .locationApi()
                .performSearchLocations(myLocation, null, null, null, 50d, activity.getResources().getBoolean(R.bool.location_search_use_geocode), 0, 100, new IOnFinished<LocationSearchResponse>() {

                    @Override
                    public void onFinished(AltazoApiCall.Status status, LocationSearchResponse data, AltazoException error,
                                           Object... userData) {
                        switch (status) {
                            case Valid:
                                // The first result in response order whose type is not "CUSTOM"
                                // wins, and `return` ends the callback. If the list is empty or
                                // every entry is "CUSTOM", `defaultLocation` keeps its earlier
                                // value.
                                for (LocationResponse location : data.getLocations()) {
                                    if (!location.getType().equals("CUSTOM")) {
                                        defaultLocation = location;
                                        return;
                                    }
                                }
                                break;
                            // Any status other than `Valid` shows only a generic error toast and
                            // leaves the fallback unchanged.
                            default:
                                ToastHelp.textUnknownErrorPleaseTryAgain();
                                break;
                        }
                    }
                });
    }

    private Dialog locationSettingsDialog;

    private void openLocationOptions() {
        // The dialog is kept in a field so both button handlers can dismiss it; each
        // provider-disabled event builds a new dialog and replaces the reference.
        locationSettingsDialog = DialogHelper.constructAlertDialogWithYesNoButton(activity,
                activity.getString(R.string.location_permission_dialog_title),
                activity.getString(R.string.location_permission_dialog_message_lower_m),
                new DialogHelper.OnDialogYesNoButtonClickedListener() {
                    @Override
                    public void onYesClick() {
                        locationSettingsDialog.dismiss();
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }

                    @Override
                    public void onNoClick() {
                        locationSettingsDialog.dismiss();
                    }
                });
        locationSettingsDialog.show();
    }


    @Override
    public void setSelectedLocation(LocationResponse location) {
        // A non-null selection overrides every other source in `getMyLocation`; passing null
        // restores the fallback order.
        this.mSelectedLocation = location;
    }

    @Override
    public void setLocationUnfetchedListener(LocationUnfectchedListener onLocationUnfetched) {
        this.onLocationUnfetched = onLocationUnfetched;
    }

    @Override
    public Location getGpsLocation() {
        return myLocation;
    }

    @Override
    public void setGpsLocation(Location location) {
        // Sets the fix directly, without starting the default-location search that a listener fix
        // triggers.
        myLocation = location;
    }
}
