/*
 * Presenter for the recover-password screen, with two independent actions. recoverPassword sends a
 * reset request for an email on behalf of the logged-in account and reports success or the error
 * to the view. sendLogcatMail opens an email chooser with the saved session logs attached through
 * a FileProvider. Both actions return at once when no view is attached, because each needs the
 * view's Context.
 */
package com.belredex.allysian.ui.setting.setting_recover;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.belredex.allysian.Dependencies;
import com.belredex.allysian.R;
import com.belredex.allysian.SkylabApplication;
import com.belredex.allysian.data.api.ServerAPI;
import com.belredex.allysian.data.database.user.UserDBEntity;
import com.belredex.allysian.ui.base.Presenter;
import com.altazo.common.legacy.api.AltazoApiHelper;
import com.altazo.sdk.api.AltazoApiCall;
import com.altazo.sdk.exceptions.AltazoException;
import com.altazo.sdk.interfaces.IOnFinished;
import com.altazo.sdk.responses.AltazoResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecoverPasswordPresenter extends Presenter<RecoverPasswordView> {
    private ServerAPI serverAPI;

    public RecoverPasswordPresenter() {
        serverAPI = Dependencies.getServerAPI();
    }

    public void recoverPassword(String email) {
        RecoverPasswordView view = view();
        if (view == null) return;

        AltazoApiHelper.set(view.getContext())
                .accountId(UserDBEntity.loggedInId())
                .accountApi().performPasswordResetRequest(email, null, new IOnFinished<AltazoResponse>() {
            @Override
            public void onFinished(AltazoApiCall.Status status, AltazoResponse altazoResponse, AltazoException e, Object... objects) {
                switch (status) {
                    case Valid:
                        // This is the view captured before the request started, so the result goes
                        // to the view that was attached at that time.
                        if (view != null) {
                            view.showSuccessfulPasswordReset();
                        }
                        break;
                    default:
                        if (view != null) {
                            view.showErrorPasswordReset(e);
                        }
                        break;
                }
            }
        });
    }

    public void sendLogcatMail() {

        RecoverPasswordView view = view();
        if (view == null) return;

        Date currentTime = Calendar.getInstance().getTime();

        File logcatFile = new File(view.getContext().getExternalFilesDir(null), "logcat_last_session.txt");
        File previousLogcatFile = new File(view.getContext().getExternalFilesDir(null), "logcat_previous_session.txt");
        // Content URIs let the chosen mail app read files kept in this app's external files
        // directory.
        Uri log = FileProvider.getUriForFile(view.getContext(), "com.skylab.royal.provider", logcatFile);
        Uri previousLog = FileProvider.getUriForFile(view.getContext(), "com.skylab.royal.provider", previousLogcatFile);
        final Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("vnd.android.cursor.dir/email");
        String to[] = {"development@logs.example"};
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(log);

        // Nothing is sent when the last-session log is missing or unreadable; the previous-session
        // log is attached only alongside it, never alone.
        if (logcatFile.exists() && logcatFile.canRead()) {
            if (previousLogcatFile.exists()) uris.add(previousLog);
            // the attachments
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            // the mail subject
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, view().getContext().getString(R.string.app_name) + " " + currentTime);
            view.getContext().startActivity(Intent.createChooser(emailIntent, SkylabApplication.getInstance().getString(R.string.send_mail)));
        }
    }
}
