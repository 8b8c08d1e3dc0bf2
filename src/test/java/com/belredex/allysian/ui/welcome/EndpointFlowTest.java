/*
 * Walks the debug endpoint flow through real activities under Robolectric: welcome screen,
 * endpoint picker, result back, then the debug info screen. debugEndpointText taps the debug
 * button and checks that the started intent targets DebugInfoActivity. It then builds that
 * activity from the intent and returns its endpoint text. The test expects that text before and
 * after a preset endpoint is picked, edited and returned as the activity result.
 */
package com.belredex.allysian.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.setting.DebugInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EndpointFlowTest {

    private static String debugEndpointText(Activity from) {
        from.findViewById(R.id.welcome_debug_info).performClick();
        // getNextStartedActivity takes the intent off the queue, so each call sees only the start
        // caused by its own tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DebugInfoActivity.class.getName(), intent.getComponent().getClassName());
        Activity debug = Robolectric.buildActivity(DebugInfoActivity.class, intent).setup().get();
        return ((TextView) debug.findViewById(R.id.endpoint_tv)).getText().toString();
    }

    @Test
    public void pickedEndpointIsStoredAndShown() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Custom endpoint not selected", debugEndpointText(welcome));
        // Idling the main looper runs posted work before the next tap, so it does not leak into
        // the endpoint steps.
        ShadowLooper.idleMainLooper();

        welcome.findViewById(R.id.welcome_endpoint).performClick();
        ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
        EndpointActivity endpoint = Robolectric.buildActivity(EndpointActivity.class, request.intent).setup().get();
        endpoint.findViewById(R.id.staging2_endpoint).performClick();
        // The looper is idled before the field is read, so any posted update from the preset tap
        // has already run.
        ShadowLooper.idleMainLooper();
        EditText field = endpoint.findViewById(R.id.custom_endpoint_edit_text);
        assertEquals("http://api.staging.example/", field.getText().toString());
        // The suffix is appended to the preset text, so the returned endpoint is expected to be
        // the preset plus v2.
        field.append("v2");
        endpoint.findViewById(R.id.endpoint_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(endpoint).getResultCode());
        Intent result = shadowOf(endpoint).getResultIntent();
        assertEquals("http://api.staging.example/v2", result.getStringExtra(EndpointActivity.ENDPOINT_KEY));

        // The result is delivered to the welcome screen under the original request intent, just as
        // returning from the picker would.
        shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Current endpoint:\nhttp://api.staging.example/v2", debugEndpointText(welcome));
    }
}
