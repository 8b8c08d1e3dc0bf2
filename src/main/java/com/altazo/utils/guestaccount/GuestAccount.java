/*
 * Signs the user in as a guest under a freshly generated random account name, with a loading
 * dialog shown throughout. A valid login response is handed to the local user store. Once that
 * callback returns a profile, the code registers for push work, starts auto-friending of
 * onboarding users, and moves to the main or profile-setup screen. Any login status other than
 * valid only hides the dialog and leaves the current screen open.
 */
package com.altazo.utils.guestaccount;

import android.app.Dialog;
import android.content.Intent;

import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.data.repository.WhiteLabelDataRepository;
import com.belredex.allysian.services.RegistrationIntentService;
import com.belredex.allysian.ui.base.BaseActivity;
import com.belredex.allysian.ui.dialog.DialogFactory;
import com.belredex.allysian.utils.Navigator;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.enums.AccountType;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.responses.ProfileResponse;
import com.altazo.sdk.responses.AltazoResponse;
import com.altazo.utils.AutoAddFriendsUtil.AutoAddFriendsUtil;
import com.skylab.royal.R;

import java.util.UUID;

public class GuestAccount {
    /**
     * Callback contract covering the stages of guest creation; createGuestAccount below reports
     * through lambdas instead.
     */
    interface ICreateGuestAccountListener {
        void onBegin();

        void onSuccess(AltazoResponse response);

        void onFailure(AltazoResponse response);

        void onError(AltazoException ex);

        void onFinish();
    }

    /**
     * Must be called with a live activity, because the dialog, the API helper and the later
     * navigation all use it as their context.
     */
    public static void createGuestAccount(BaseActivity act) {
        // A random UUID gives each guest a distinct member account, for example
        // "<uuid>@altazo.com".
        String memberAccount = UUID.randomUUID().toString() + "@altazo.com";

        Dialog dialog = DialogFactory.createLoadingDialog(act.getContext(), act.getContext().getString(R.string.please_wait));
        dialog.show();

        // The lambda receives the call status and response; only the Valid status goes on to store
        // the user.
        AltazoApiHelper.set(act, "guest_account").accountApi().performLoginAsGuest("GUEST", memberAccount, AccountType.MEMBER, (status, response, altazoException, isLogedin) -> {
            if (status == AltazoApiCall.Status.Valid) {

                // The response is cast to ProfileResponse, so a Valid guest login is expected to
                // return a profile.
                UserDBEntity.processLoggedInUser(act, (ProfileResponse) response, memberAccount, "GUEST_PASSWORD_PLACEHOLDER", null, true, (status1, responseMemberProfile, ex, isLogedin1) -> {
                    // Push registration is queued before the profile check, so it runs even when
                    // no profile came back.
                    RegistrationIntentService.enqueueWork(act, new Intent(act, RegistrationIntentService.class));
                    dialog.dismiss();
                    if (responseMemberProfile != null) {
                        // Friend auto-adding runs asynchronously and uses the id of the user just
                        // stored.
                        new WhiteLabelDataRepository(act.getContext()).getOnboardingUsersAddedAsFriends().subscribe(usersList -> {
                            AutoAddFriendsUtil.autoAddUsersAsFriends(UserDBEntity.loggedInId(), usersList);
                        });
                        // The guest screen is finished after navigation, so back does not return
                        // to it.
                        Navigator.openMainOrSettingProfile(act, act.getIntent());
                        act.finish();
                    }
                });
                // This path skips the hide below; the profile callback dismisses the dialog whether
                // or not a profile came back.
                return;
            }

            // Reached for every non-Valid status; no error is shown here.
            dialog.hide();
        });
    }
}
