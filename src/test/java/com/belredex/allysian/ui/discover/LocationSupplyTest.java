/*
 * Checks how screens obtain a location through the ISuppliesCurrentLocation that
 * BaseActivity.getLocationSupply returns, using Robolectric's location manager shadow.
 * AltazoServer is seeded with saved locations. listening reports whether the supply's own listener
 * is registered, which shows when updates start and stop. The tests cover the order in which a
 * location is chosen, the dialog for a disabled provider, and the permission request on five
 * screens. A final test checks the settings toast on the location screen.
 */
package com.belredex.allysian.ui.discover;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.altazo.activities.interfaces.DefaultSuppliesCurrentLocation;
import com.altazo.activities.interfaces.ISuppliesCurrentLocation;
import com.altazo.sdk.AltazoServer;
import com.altazo.sdk.responses.LocationResponse;
import com.belredex.allysian.R;
import com.belredex.allysian.presentation.auth.newsignup.whereareyou.LocationActivity;
import com.belredex.allysian.ui.base.BaseActivity;
import com.belredex.allysian.ui.chat.compose.select_tags.SelectingTagsActivity;
import com.belredex.allysian.ui.createpost.CreatePostActivity;
import com.belredex.allysian.ui.groups.GroupsEventsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationSupplyTest {
    /**
     * Order matters: assertArrayEquals expects coarse then fine, asked together in one request.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private static ShadowLocationManager locationManager(Context context) {
        return shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Compares against the listener object the supply exposes, so registering any other listener
     * reads as not listening.
     */
    private static boolean listening(BaseActivity activity) {
        return locationManager(activity).getLocationUpdateListeners().contains(activity.getLocationSupply().getLocationListener());
    }

    @Test
    public void supplyPrefersSelectionThenFixThenSearchedDefault() {
        // Resetting first leaves only the two locations added below on the server.
        AltazoServer.reset();
        // Both entries share longitude 20 with latitudes 10.001 and 10.002, next to the fix at 10,
        // 20 used below.
        AltazoServer.getInstance().addLocation("{'name':'home','type':'CUSTOM','latitude':10.001,'longitude':20}");
        AltazoServer.getInstance().addLocation("{'name':'cafe','type':'PLACE','latitude':10.002,'longitude':20}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        ISuppliesCurrentLocation supply = discover.getLocationSupply();
        assertTrue(listening(discover));

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(10);
        fix.setLongitude(20);
        // After one simulated fix and an idle looper, updates must be off and the reported
        // latitude exactly 10.
        locationManager(discover).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listening(discover));
        assertEquals(10, supply.getMyLocation().getLatitude(), 0);

        // With the fix cleared, the answer comes from the server's entries: 10.002, the PLACE one,
        // not the CUSTOM one at 10.001.
        supply.setGpsLocation(null);
        assertEquals(10.002, supply.getMyLocation().getLatitude(), 1e-9);
        LocationResponse selected = new LocationResponse();
        selected.latitude = 1;
        selected.longitude = 2;
        // A selected location takes over, giving longitude 2 instead of 20.
        supply.setSelectedLocation(selected);
        assertEquals(2, supply.getMyLocation().getLongitude(), 0);
        // A bare DefaultSuppliesCurrentLocation reports the interface's defaultLongitude.
        assertEquals(ISuppliesCurrentLocation.defaultLongitude, new DefaultSuppliesCurrentLocation().getMyLocation().getLongitude(), 0);

        // Asking for the default again must end in the location_unfetched toast.
        supply.performGetDefaultLocation();
        assertEquals(discover.getString(R.string.location_unfetched), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledProviderOffersTheLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // Turning the network provider off while the screen listens must raise the dialog titled
        // location_permission_dialog_title once the looper runs.
        locationManager(discover).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(discover.getString(R.string.location_permission_dialog_title), shadowOf(dialog).getTitle());
        // The positive button must close the dialog and open the system location source settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(discover).getNextStartedActivity().getAction());
    }

    @Test
    public void screensAskForLocationAndStartOnlyOnGrant() {
        // Every screen here extends BaseActivity; each pass starts denied because the previous
        // pass left the permissions granted.
        for (Class<? extends BaseActivity> screen : Arrays.asList(DiscoverActivity.class, CreatePostActivity.class,
                SelectingTagsActivity.class, GroupsEventsActivity.class, LocationActivity.class)) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(LOCATION, request.requestedPermissions);
            // A denial must leave updates off. The shadow is granted before the granted answer so
            // the screen's own permission check agrees with it. The screen's name is the failure
            // message.
            activity.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
            assertFalse(listening(activity));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
            activity.onRequestPermissionsResult(request.requestCode, LOCATION, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
            assertTrue(screen.getSimpleName(), listening(activity));
        }
    }

    @Test
    public void locationScreenTellsToAllowInSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Even with location granted, the allow button shows the go-to-settings toast.
        activity.findViewById(R.id.location_allow).performClick();
        assertEquals(activity.getString(R.string.allow_permission_in_settings), ShadowToast.getTextOfLatestToast());
    }
}
