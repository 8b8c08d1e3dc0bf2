/*
 * Declares what a screen's location supplier offers: it is bound to an activity, exposes the
 * platform LocationManager and LocationListener it works with, holds a current and a GPS location,
 * takes a selected location response, and reports through a callback when no location was fetched.
 */
package com.altazo.activities.interfaces;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.altazo.sdk.responses.LocationResponse;

/**
 * Supplies the user's current location to a screen.
 */
public interface ISuppliesCurrentLocation {
    /**
     * Interface fields are implicitly public static final, so this latitude and longitude pair is
     * one constant shared by every implementation.
     */
    double defaultLatitude = 40.7128;
    double defaultLongitude = -74.0060;

    void setActivity(Activity act);

    LocationManager getLocationManager();

    LocationListener getLocationListener();

    Location getMyLocation();

    void performGetDefaultLocation();

    void setSelectedLocation(LocationResponse location);

    void setLocationUnfetchedListener(LocationUnfectchedListener onLocationUnfetched);

    Location getGpsLocation();

    void setGpsLocation(Location location);

    interface LocationUnfectchedListener {
        void onLocationUnfetched();
    }
}
