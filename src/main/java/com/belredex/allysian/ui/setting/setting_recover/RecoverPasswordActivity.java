/*
 * Password recovery screen. The submit button sends the trimmed email to the presenter, and the
 * other button asks the presenter to mail the logcat. The presenter reports the outcome through
 * the two view methods, which both write into the same message text view.
 */
package com.belredex.allysian.ui.setting.setting_recover;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.altazo.sdk.exceptions.AltazoException;
import com.belredex.allysian.R;
import com.belredex.allysian.ui.base.BaseActivity;

public class RecoverPasswordActivity extends BaseActivity implements RecoverPasswordView {
    private final RecoverPasswordPresenter presenter = new RecoverPasswordPresenter();
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        // The view is attached before any listener is set, so no click can reach the presenter
        // without a view. It is detached again in onDestroy.
        presenter.attachView(this);
        message = findViewById(R.id.recover_message);
        EditText email = findViewById(R.id.recover_email);
        // Trimming means an email entered with stray spaces is sent without them.
        findViewById(R.id.recover_submit).setOnClickListener(v -> presenter.recoverPassword(email.getText().toString().trim()));
        findViewById(R.id.recover_send_logs).setOnClickListener(v -> presenter.sendLogcatMail());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showSuccessfulPasswordReset() {
        message.setText(R.string.password_reset_sent);
    }

    @Override
    public void showErrorPasswordReset(AltazoException e) {
        // A null exception puts an empty string into the formatted failure message.
        message.setText(getString(R.string.password_reset_failed, e == null ? "" : e.getMessage()));
    }
}
