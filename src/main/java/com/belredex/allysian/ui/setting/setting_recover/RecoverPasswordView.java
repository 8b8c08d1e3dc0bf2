/*
 * Callbacks the password recovery presenter uses to report either a sent reset or a failure with
 * its exception.
 */
package com.belredex.allysian.ui.setting.setting_recover;

import com.altazo.sdk.exceptions.AltazoException;
import com.belredex.allysian.ui.base.MvpView;

public interface RecoverPasswordView extends MvpView {
    void showSuccessfulPasswordReset();

    void showErrorPasswordReset(AltazoException e);
}
