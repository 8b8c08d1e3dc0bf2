/*
 * Starts the app's launcher activity under Robolectric and prints the visible text on its screen.
 * It then checks that the application singleton is the running application. It also checks that
 * the SDK's default server took its host and keys from the app's string resources. The describe
 * helper walks the decor view tree depth-first into one shared StringBuilder.
 */
package com.belredex.allysian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altazo.sdk.Altazo;
import com.altazo.sdk.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensThroughTheApplication() throws Exception {
        // The cast holds only while the manifest names SkylabApplication, and getInstance must
        // hand back that very object.
        SkylabApplication app = (SkylabApplication) RuntimeEnvironment.getApplication();
        assertSame(app, SkylabApplication.getInstance());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the manifest's launch intent, so changing it needs no edit
        // here; asSubclass throws ClassCastException if that component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the window's views exist before they
        // are walked.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen of " + launcher.getSimpleName() + ":" + screen);

        ServerInfo server = Altazo.getInstance().getServer();
        assertEquals("DefaultServer", server.getName());
        assertEquals(app.getString(R.string.altazo_host), server.getHost());
        assertEquals(app.getString(R.string.altazo_app_key), server.getPublicKey());
        assertEquals(app.getString(R.string.altazo_private_key), server.getPrivateKey());
    }

    /**
     * Appends one "[text]" line per visible TextView, subclasses included. Because the visibility
     * check returns before the children are visited, a view that is not VISIBLE hides its whole
     * subtree. For example, a visible layout holding a gone "A" and a visible "B" adds only "\n
     * [B]".
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append("\n  [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
