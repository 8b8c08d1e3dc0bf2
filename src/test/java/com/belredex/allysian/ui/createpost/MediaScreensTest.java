/*
 * Drives the camera, cropper, create-post, profile-photo and PDF screens with every permission
 * first denied and then granted. It checks which intent or result each screen produces. The
 * helpers share state only through the application shadow. grant flips all of ALL at once.
 * denyLastRequest answers a screen's latest permission request with denials and expects the
 * go-to-settings toast. next consumes the next started intent as "action data" text. Tests that
 * share files through FileProvider clear its static root cache first.
 */
package com.belredex.allysian.ui.createpost;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.belredex.allysian.FileProviderReset;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.common.CameraActivity;
import com.belredex.allysian.ui.common.CropperActivity;
import com.belredex.allysian.ui.pdf.PdfViewActivity;
import com.belredex.allysian.ui.user.setting.user_edit.EditProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    /**
     * Toggling this whole set keeps each step independent of which permissions a given screen
     * actually asks for.
     */
    private static final String[] ALL = {CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO, READ_MEDIA_AUDIO, READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION};

    /**
     * Acts on the application shadow, so it applies to activities built before the call as well as
     * after.
     */
    private static void grant(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ALL);
    }

    /** Denies the screen's last request and expects the settings message. */
    private static void denyLastRequest(Activity activity) {
        // Idling first lets a request posted to the main looper be made; otherwise
        // getLastRequestedPermission may be null and the next line throws NullPointerException.
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // One PERMISSION_DENIED per asked name, so two names give {DENIED, DENIED}, matching the
        // array lengths a device would pass.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, denied);
        // Lets the toast posted by the result handler appear before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.allow_permission_in_settings), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Consumes the intent and throws NullPointerException if none was started. When the intent has
     * no data the EXTRA_OUTPUT uri is used, and when both are missing the text ends in "null", as
     * in "ACTION_PICK_IMAGES null".
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void cameraAndCropperReturnTheSavedImage() throws Exception {
        // Built without permission, CameraActivity must ask, and a refusal must show the settings
        // toast.
        grant(false);
        denyLastRequest(Robolectric.buildActivity(CameraActivity.class).setup().get());
        grant(true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_capture).performClick();
        // With permission, one capture click finishes the screen with a content uri, not a file
        // uri.
        assertTrue(camera.isFinishing());
        assertEquals("content", shadowOf(camera).getResultIntent().getData().getScheme());

        // A 40 by 20 PNG gives the cropper a non-square input; the shown bitmap must come out with
        // equal sides.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, new Intent().setData(Uri.fromFile(image))).setup().get();
        Bitmap square = ((BitmapDrawable) ((ImageView) cropper.findViewById(R.id.cropper_image)).getDrawable()).getBitmap();
        assertEquals(square.getWidth(), square.getHeight());
        cropper.findViewById(R.id.cropper_save).performClick();
        assertEquals("content", shadowOf(cropper).getResultIntent().getData().getScheme());
        // Saving needs permission too: with all denied the save click asks, and a refusal gives
        // the settings toast.
        grant(false);
        CropperActivity denied = Robolectric.buildActivity(CropperActivity.class, new Intent().setData(Uri.fromFile(image))).setup().get();
        denied.findViewById(R.id.cropper_save).performClick();
        denyLastRequest(denied);
    }

    @Test
    public void createPostStepsPickTakeAndList() throws Exception {
        // Robolectric gives each test new storage folders while FileProvider keeps stale roots in
        // a static cache, so the cache is cleared first.
        FileProviderReset.clear();
        grant(true);
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        post.findViewById(R.id.post_library).performClick();
        // With permission, the library button starts the system photo picker with no data uri.
        assertEquals(MediaStore.ACTION_PICK_IMAGES + " null", next(post));
        grant(false);
        // A rationale of true for every permission makes the screen show its explanation dialog
        // before asking.
        for (String permission : ALL) shadowOf(post.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        post.findViewById(R.id.post_library).performClick();
        // The negative button on the rationale must close without any permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(post).getLastRequestedPermission());
        post.findViewById(R.id.post_library).performClick();
        // The positive button triggers the request, whose names must include READ_MEDIA_VIDEO.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Arrays.asList(shadowOf(post).getLastRequestedPermission().requestedPermissions).contains(READ_MEDIA_VIDEO));

        grant(true);
        post.findViewById(R.id.create_post_photo).performClick();
        // The photo step may start activities of its own; clearing them leaves the video button's
        // intent for next.
        shadowOf(post).clearNextStartedActivities();
        post.findViewById(R.id.video_take).performClick();
        // Only the prefix is checked: the Movies folder under the provider's external_files root
        // and a name starting VID_.
        assertTrue(next(post).startsWith(MediaStore.ACTION_VIDEO_CAPTURE + " content://com.skylab.royal.provider/external_files/Movies/VID_"));

        // One image and one audio entry go into the shadow media store; the library list must hold
        // only the image, so count 1 with beach.jpg first.
        for (String name : new String[]{"beach.jpg", "song.mp3"}) {
            ContentValues media = new ContentValues();
            media.put(MediaStore.Files.FileColumns.DISPLAY_NAME, name);
            media.put(MediaStore.Files.FileColumns.MIME_TYPE, name.endsWith("jpg") ? "image/jpeg" : "audio/mpeg");
            post.getContentResolver().insert(name.endsWith("jpg") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, media);
        }
        post.findViewById(R.id.create_post_library).performClick();
        ListView library = post.findViewById(R.id.library_list);
        assertEquals(1, library.getAdapter().getCount());
        assertEquals("beach.jpg", library.getAdapter().getItem(0));
    }

    @Test
    public void pdfAndProfilePhotoRunOnceGranted() throws Exception {
        FileProviderReset.clear();
        // Refused first, the profile photo tap must ask and then show the settings toast.
        grant(false);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        edit.findViewById(R.id.user_profile_photo).performClick();
        denyLastRequest(edit);
        grant(true);
        // Drops intents from the refused attempt so next reads the capture intent, which has no
        // data and no output uri.
        shadowOf(edit).clearNextStartedActivities();
        edit.findViewById(R.id.user_profile_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " null", next(edit));

        try (MockWebServer server = new MockWebServer()) {
            // Only a PDF header is served, since the test checks the view intent and not the file
            // contents.
            server.enqueue(new MockResponse().setBody("%PDF-1.4"));
            PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class,
                    new Intent().putExtra(PdfViewActivity.EXTRA_PDF_URL, server.url("/doc/guide.pdf").toString())).setup().get();
            pdf.findViewById(R.id.pdf_download).performClick();
            // The download completes off the main thread, so this polls up to 500 times at 10 ms
            // each, about five seconds. It idles the main looper every round so posted callbacks
            // run, and peeks without consuming so the intent is still there afterwards.
            for (int i = 0; i < 500 && shadowOf(pdf).peekNextStartedActivity() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            Intent view = shadowOf(pdf).getNextStartedActivity();
            assertEquals("application/pdf", view.getType());
            // The saved file keeps the url's last path segment, guide.pdf, and is shared from the
            // provider's external_files root.
            assertEquals("content://com.skylab.royal.provider/external_files/guide.pdf", view.getDataString());
        }
    }
}
