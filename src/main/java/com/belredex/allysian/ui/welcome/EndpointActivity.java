/*
 * Lets the user pick an API base address and hands it back to the caller as an activity result.
 * Tapping one of the preset text views copies its text into the editable field, which can also be
 * edited by hand. The done button returns whatever that field holds under ENDPOINT_KEY.
 */
package com.belredex.allysian.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belredex.allysian.R;

public class EndpointActivity extends AppCompatActivity {

    /**
     * Extra name the caller must read from the result intent to get the chosen address.
     */
    public static final String ENDPOINT_KEY = "current_endpoint";

    @BindView(R.id.prod_endpoint)
    AppCompatTextView prodEndpoint;

    @BindView(R.id.staging_endpoint)
    AppCompatTextView stagingEndpoint;

    @BindView(R.id.staging2_endpoint)
    AppCompatTextView staging2Endpoint;

    @BindView(R.id.dev_endpoint)
    AppCompatTextView devEndpoint;

    @BindView(R.id.custom_endpoint_edit_text)
    AppCompatEditText customEndpoint;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enpoint_layout);
        // Binding must come after setContentView, since the annotated fields are looked up in the
        // inflated layout and stay null before it.
        ButterKnife.bind(this);
        prodEndpoint.setText("https://api.example/");
        stagingEndpoint.setText(" http://api.staging.example/");
        staging2Endpoint.setText("http://api.staging.example/");
        devEndpoint.setText(" http://api.staging.example");
        customEndpoint.setText(" http://api.staging.example/");
    }

    @OnClick(R.id.prod_endpoint)
    protected void prodCLick() {
        customEndpoint.setText(prodEndpoint.getText());

    }

    @OnClick(R.id.staging_endpoint)
    protected void stageCLick() {
        customEndpoint.setText(stagingEndpoint.getText());
    }

    @OnClick(R.id.staging2_endpoint)
    protected void stage2CLick() {
        customEndpoint.setText(staging2Endpoint.getText());
    }

    @OnClick(R.id.dev_endpoint)
    protected void devCLick() {
        customEndpoint.setText(devEndpoint.getText());
    }

    // Returns the chosen endpoint to the calling activity.
    @OnClick(R.id.endpoint_done)
    protected void performClick() {
        Intent intent = new Intent();
        // Sends the field's current text, whether it came from a preset tap or manual editing;
        // finishing right after setResult delivers it to the caller's onActivityResult.
        intent.putExtra(ENDPOINT_KEY, customEndpoint.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
