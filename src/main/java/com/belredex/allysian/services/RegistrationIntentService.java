/*
 * Background job that reads the device's ANDROID_ID and sends it to the account API as a device
 * registration for the logged-in user. Callers enqueue work through the static helper.
 * onHandleWork then runs on the job's worker thread, with no UI and an empty result callback.
 */
package com.belredex.allysian.services;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.altazo.common.legacy.api.AltazoApiHelper;
import com.belredex.allysian.data.database.user.UserDBEntity;

/**
 * Registers this device, by its ANDROID_ID, for the logged-in account.
 */
public class RegistrationIntentService extends JobIntentService {
    /**
     * JobIntentService needs the same id for all work enqueued to this class.
     */
    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both UI flags are off because the job runs without a screen. The result callback is
        // empty, so nothing here reacts to the outcome of the registration.
        AltazoApiHelper.set(this, "device_registration").displayUi(false).displayErrorUi(false)
                .accountId(UserDBEntity.loggedInId())
                .accountApi().performRegisterDevice(deviceId, (status, response, e, data) -> {
                });
    }
}
