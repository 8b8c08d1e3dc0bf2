/*
 * Robolectric tests of the welcome screen's account actions against an AltazoServer that is reset
 * before each test. tapGuest opens the welcome screen and taps guest login. It expects the first
 * shown dialog to be the please-wait progress dialog, already dismissed, so login must finish
 * within the click. The tests cover a successful guest login with device registration, a login
 * made to fail by resetting the server, password recovery by email, and mailing the session log
 * files.
 */
package com.belredex.allysian.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.altazo.sdk.Altazo;
import com.altazo.sdk.AltazoServer;
import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.FileProviderReset;
import com.belredex.allysian.R;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.services.RegistrationIntentService;
import com.belredex.allysian.ui.setting.setting_recover.RecoverPasswordActivity;
import com.belredex.allysian.ui.user.setting.user_edit.EditProfileActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAccountTest {

    @Before
    public void resetServer() {
        AltazoServer.reset();
    }

    private static WelcomeActivity tapGuest() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_guest).performClick();
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        // Only the first dialog ever shown is checked, so a test that taps guest more than once
        // must reset ShadowDialog in between.
        assertEquals(welcome.getString(R.string.please_wait), shadowOf((ProgressDialog) loading).getMessage());
        assertFalse(loading.isShowing());
        return welcome;
    }

    @Test
    public void guestSignsInAndMovesOn() throws Exception {
        // Sets the device's ANDROID_ID, which the registration work later sends to the server for
        // this account.
        Settings.Secure.putString(Robolectric.setupService(RegistrationIntentService.class).getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        WelcomeActivity welcome = tapGuest();
        ProfileResponse user = UserDBEntity.loggedInUser();
        // The guest account is expected to be 36 characters of lowercase hex digits and dashes, in
        // the shape of a UUID, at altazo.com.
        assertTrue(user.memberAccount.matches("[0-9a-f-]{36}@altazo\\.com"));
        assertEquals(EditProfileActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        JsonObject account = AltazoServer.getInstance().getProfile(user.getAccountId());
        assertEquals("[101,102]", account.get("connections").toString());

        // Exactly one job is expected to be pending once the guest login has finished.
        JobScheduler scheduler = (JobScheduler) welcome.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        // onHandleWork is not public, so it is invoked by reflection on a service Robolectric has
        // set up, with an empty intent.
        Method work = RegistrationIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(RegistrationIntentService.class), new Intent());
        assertEquals("[\"device-1\"]", account.get("devices").toString());

        // A second guest tap is expected to sign in a new account, not reuse the first.
        tapGuest();
        assertNotEquals(user.getAccountId(), UserDBEntity.loggedInId());
    }

    @Test
    public void failedGuestLoginStaysOnWelcome() {
        // Any change to the app_preferences file resets the server, so the guest login is expected
        // to fail and stay on the welcome screen. The local variable keeps the listener strongly
        // reachable, since SharedPreferences holds its listeners only weakly.
        SharedPreferences.OnSharedPreferenceChangeListener dropAccounts = (preferences, key) -> AltazoServer.reset();
        Altazo.getInstance().getContext().getSharedPreferences("app_preferences", 0).registerOnSharedPreferenceChangeListener(dropAccounts);
        for (int i = 0; i < 2; i++) {
            WelcomeActivity welcome = tapGuest();
            assertNull(shadowOf(welcome).getNextStartedActivity());
            assertFalse(welcome.isFinishing());
            // Clearing the shown dialogs lets the next tapGuest read its own dialog at index 0.
            ShadowDialog.reset();
            Altazo.getInstance().initialize(Altazo.getInstance().getContext(), new Bundle());
        }
    }

    @Test
    public void recoverPasswordAnswersByEmail() {
        AltazoServer.getInstance().addAccount("{'memberAccount':'known@altazo.com'}");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_forgot_password).performClick();
        RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        TextView message = recover.findViewById(R.id.recover_message);
        EditText email = recover.findViewById(R.id.recover_email);
        email.setText("known@altazo.com");
        recover.findViewById(R.id.recover_submit).performClick();
        assertEquals(recover.getString(R.string.password_reset_sent), message.getText().toString());
        for (String address : new String[]{"nobody@altazo.com", ""}) {
            // The message is cleared first, so text left from the previous submit cannot satisfy
            // the check.
            message.setText(null);
            email.setText(address);
            recover.findViewById(R.id.recover_submit).performClick();
            // Formatting the failure string with an empty argument gives its fixed prefix, which
            // is compared against the start of the message.
            assertTrue(message.getText().toString().startsWith(recover.getString(R.string.password_reset_failed, "")));
        }
    }

    @Test
    public void sendLogsMailsTheSessionLogs() throws Exception {
        FileProviderReset.clear();
        RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        recover.findViewById(R.id.recover_send_logs).performClick();
        // With no log file present, tapping send is expected to start nothing.
        assertNull(shadowOf(recover).getNextStartedActivity());

        for (String name : new String[]{"logcat_last_session.txt", "logcat_previous_session.txt"}) {
            // createNewFile must return true, so each file is new; the second round keeps the
            // first file, which is why it expects two attachments.
            assertTrue(new File(recover.getExternalFilesDir(null), name).createNewFile());
            recover.findViewById(R.id.recover_send_logs).performClick();
            Intent chooser = shadowOf(recover).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(name.contains("last") ? 1 : 2, attachments.size());
            assertEquals("development@logs.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(recover.getString(R.string.app_name)));
        }
    }
}
