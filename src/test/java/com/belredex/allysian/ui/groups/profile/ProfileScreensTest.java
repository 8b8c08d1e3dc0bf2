/*
 * Exercises the profile, edit-profile and profile-pages screens against an AltazoServer seeded
 * before each test with one logged-in account. Permission answers are fed by calling
 * onRequestPermissionsResult directly with the codes the screens are expected to use: 37 for the
 * phone, 13 for the profile location and 43 for storage. grant sets the application shadow
 * beforehand, so a screen's own check agrees with each answer. next consumes one started intent as
 * "action data" text, or null.
 */
package com.belredex.allysian.ui.groups.profile;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altazo.sdk.AltazoServer;
import com.altazo.sdk.responses.LocationResponse;
import com.belredex.allysian.R;
import com.belredex.allysian.preferences.AppSharedPreferences;
import com.belredex.allysian.ui.common.CameraActivity;
import com.belredex.allysian.ui.user.profile.ProfileActivity;
import com.belredex.allysian.ui.user.setting.user_edit.EditProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AltazoServer server;
    private long me;

    /**
     * Runs before each test: reset drops earlier data, and storing the new account's id as a
     * string under LOGGED_IN_USER_ID makes it the logged-in user.
     */
    @Before
    public void seed() {
        AltazoServer.reset();
        server = AltazoServer.getInstance();
        me = server.addAccount("{'name':'Me','phone':'5550100'}");
        AppSharedPreferences.getInstance().putString(AppSharedPreferences.PREF_KEY.LOGGED_IN_USER_ID, String.valueOf(me));
    }

    private static void grant(boolean granted, String... permissions) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started, which lets tests assert that no call was placed.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void phoneTapCallsOnlyWhenGranted() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra(ProfileActivity.EXTRA_USER_ID, me)).setup().get();
        View phone = profile.findViewById(R.id.profile_phone);
        // Without CALL_PHONE the tap must ask, using request code 37.
        phone.performClick();
        assertEquals(37, shadowOf(profile).getLastRequestedPermission().requestCode);
        // Discards any intent the first tap started, so the later null check sees only what the
        // grant might start.
        next(profile);
        profile.onRequestPermissionsResult(37, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PERMISSION_DENIED});
        grant(true, Manifest.permission.CALL_PHONE);
        // A grant arriving later must not dial by itself; only the next tap calls tel:5550100, the
        // seeded account's phone.
        profile.onRequestPermissionsResult(37, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PERMISSION_GRANTED});
        assertEquals(null, next(profile));
        phone.performClick();
        assertEquals(Intent.ACTION_CALL + " tel:5550100", next(profile));
    }

    @Test
    public void locationUpdateSavesTheSuppliedLocation() throws Exception {
        grant(false, Manifest.permission.ACCESS_COARSE_LOCATION);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.edit_profile_location).performClick();
        // A denial on code 13 must show the settings toast.
        edit.onRequestPermissionsResult(13, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PERMISSION_DENIED});
        assertEquals(edit.getString(R.string.allow_permission_in_settings), ShadowToast.getTextOfLatestToast());

        grant(true, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location("network");
        fix.setLatitude(51.5072);
        fix.setLongitude(-0.1276);
        // The first pass has no selection, so the stored profile takes the fix, 51.5072,-0.1276. A
        // fresh LocationResponse is then selected, and the second pass expects its zero fields,
        // 0.0,0.0, which shows a selection is saved ahead of the fix.
        for (String expected : new String[]{"51.5072,-0.1276", "0.0,0.0"}) {
            edit.findViewById(R.id.edit_profile_location).performClick();
            shadowOf(edit.getSystemService(LocationManager.class)).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
            JsonObject stored = server.getProfile(me);
            // JsonElement.toString prints each number as written in the stored JSON, so the pair
            // joins as "51.5072,-0.1276".
            assertEquals(expected, stored.get("latitude") + "," + stored.get("longitude"));
            edit.getLocationSupply().setSelectedLocation(new LocationResponse());
        }
    }

    /**
     * Matches direct children of profile_content by exact text. Each child is cast to TextView, so
     * a non-text child throws ClassCastException. No match fails with an AssertionError naming the
     * row.
     */
    private static View row(Activity activity, String text) {
        ViewGroup content = activity.findViewById(R.id.profile_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (text.equals(((TextView) content.getChildAt(i)).getText().toString())) return content.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void selfieTaskOpensTheCameraAfterRationaleAndGrant() {
        // One category holds task type 10, Visit, and its child 11, Selfie, of type SELFIE; the
        // camera intent must carry 11 as the task type and 10 as the parent.
        long page = server.addGroup("{'name':'Gym','phone':'5550199','categories':[{'categoryId':1,'name':'Daily','taskTypes':"
                + "[{'taskTypeId':10,'name':'Visit'},{'taskTypeId':11,'parentTaskTypeId':10,'name':'Selfie','type':'SELFIE'}]}]}");
        // Location is granted so only storage is in play; storage is denied with the rationale
        // enabled below.
        grant(true, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        grant(false, STORAGE);
        ProfilePagesActivity activity = Robolectric.buildActivity(ProfilePagesActivity.class,
                new Intent().putExtra(ProfilePagesActivity.EXTRA_PAGE_ID, page)).setup().get();
        assertEquals("Gym", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        for (String permission : STORAGE) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        row(activity, "Selfie").performClick();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        // Negative on the rationale closes it and requests nothing.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!rationale.isShowing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        row(activity, "Selfie").performClick();
        // Positive asks for storage with request code 43.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(43, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops intents from earlier taps so the next read is the one the grant starts.
        next(activity);
        grant(true, STORAGE);
        // The granted answer alone must start CameraActivity with the task ids.
        activity.onRequestPermissionsResult(43, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(11, camera.getLongExtra(ProfileGroupsActivity.EXTRA_TASK_TYPE_ID, 0));
        assertEquals(10, camera.getLongExtra(ProfileGroupsActivity.EXTRA_PARENT_TASK_TYPE_ID, 0));
        // With storage granted, a later tap goes straight to the camera without asking.
        row(activity, "Selfie").performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("CameraActivity"));
    }
}
