/*
 * Fills a diagnostics screen with two texts. The first is the custom base URL stored in
 * preferences, or a note that none is set. The second is fixed build details followed by the
 * device manufacturer and model.
 */
package com.belredex.allysian.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belredex.allysian.R;
import com.belredex.allysian.utils.uicomponents.PreferencesManager;

public class DebugInfoActivity extends AppCompatActivity {
    @BindView(R.id.endpoint_tv)
    AppCompatTextView tvEndpoint;
    @BindView(R.id.app_tv)
    AppCompatTextView tvApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_info);
        ButterKnife.bind(this);

        String text;

        // A null or empty stored URL counts as no custom endpoint; the preference is read once for
        // the test and again for the text.
        text = TextUtils.isEmpty(PreferencesManager.getBaseURL(this)) ?
                "Custom endpoint not selected" :
                "Current endpoint:\n" + PreferencesManager.getBaseURL(this);
        tvEndpoint.setText(text);

        String manu = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Manufacturer and model each take their own line and become the last two lines of the
        // build text.
        String device = manu + "\n" + model;

        // default endpoint, build type, flavor, application id, version name and version code
        text = "Default endpoint:\n http://api.staging.example\n\n" +
                "release\n" +
                "royal\n" +
                "com.skylab.royal\n" +
                "700.0.00\n" +
                "7000000\n" +
                device;
        tvApp.setText(text);
    }
}
