/*
 * Robolectric tests for two screens. The first drives a three-page pager activity through next,
 * back, recreation and the back key, and checks the enter and exit callbacks and the current page.
 * The second shows the update dialog in its required and alert modes over the welcome activity and
 * records which listener methods each button triggers. The helpers flush fragment transactions and
 * the main looper after each show or tap, so effects are visible before the asserts.
 */
package com.altazo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.dialog.CheckedUpdateDialog;
import com.belredex.allysian.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerAndUpdateDialogTest {
    /**
     * Static so the anonymous page delegates can append to it; it is shared by every test, hence
     * the clear() at the start of the pager test.
     */
    static final List<String> events = new ArrayList<>();

    /**
     * Pages must be added before initPager runs; initPager receives the saved state, so a
     * recreated activity returns to the page it left.
     */
    public static class ThreePages extends PagerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pager);
            for (int i = 0; i < 3; i++) {
                TextView page = new TextView(this);
                page.setText("page " + i);
                String name = String.valueOf(i);
                pages.add(new PageData(page, new PageDelegate() {
                    public void onEnter() {
                        events.add("enter" + name);
                    }

                    public void onExit() {
                        events.add("exit" + name);
                    }
                }));
            }
            initPager(savedInstanceState);
        }
    }

    @Test
    public void pagerMovesOnlyByNextAndBack() {
        events.clear();
        ActivityController<ThreePages> controller = Robolectric.buildActivity(ThreePages.class).setup();
        ThreePages activity = controller.get();
        assertTrue(activity.pages.get(0).view.isAttachedToWindow());
        activity.next();
        activity.next();
        activity.next();
        activity.back();
        // Trace: setup enters page 0; the first next gives exit0 and enter1, the second gives
        // exit1 and enter2; the third next, on the last page, adds nothing; back gives exit2 and
        // enter1.
        assertEquals("[enter0, exit0, enter1, exit1, enter2, exit2, enter1]", events.toString());
        // Recreation keeps page 1; the first back press then moves to page 0, and the second, on
        // the first page, finishes the activity.
        activity = controller.recreate().get();
        assertEquals(1, activity.pager.getCurrentItem());
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(0, activity.pager.getCurrentItem());
        assertTrue(activity.isFinishing());
    }

    /**
     * Shows a dialog with the given mode flag set to true and returns its view; the listener
     * records store, ignore and close in the order they are called.
     */
    private static View showUpdate(WelcomeActivity host, String mode, List<String> calls) {
        Bundle args = new Bundle();
        args.putString("current_version", "600.0.00");
        args.putBoolean(mode, true);
        args.putInt("blur_id", R.id.welcome_endpoint);
        CheckedUpdateDialog dialog = CheckedUpdateDialog.newInstance(args);
        dialog.setListener(new CheckedUpdateDialog.UpdateDialogListener() {
            public void goToGooglePlay() {
                calls.add("store");
            }

            public void ignore() {
                calls.add("ignore");
            }

            public void close() {
                calls.add("close");
            }
        });
        dialog.show(host.getFragmentManager(), mode);
        // Without flushing the transaction, getView() would still be null right after show.
        host.getFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    private static void tap(WelcomeActivity host, View view) {
        view.performClick();
        host.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void updateDialogModesAndButtons() {
        WelcomeActivity host = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Null arguments must not crash the dialog; nothing is asserted on it.
        CheckedUpdateDialog.newInstance(null).show(host.getFragmentManager(), "none");
        host.getFragmentManager().executePendingTransactions();
        List<String> calls = new ArrayList<>();
        View required = showUpdate(host, "required_update", calls);
        assertEquals(View.GONE, required.findViewById(R.id.ln_Alert).getVisibility());
        // The message has two %s placeholders: the first is filled with the current version passed
        // in, and the second is expected to read 700.0.00.
        assertEquals(host.getString(R.string.message_require_update).replaceFirst("%s", "600.0.00").replace("%s", "700.0.00"),
                ((TextView) required.findViewById(R.id.tv_Content)).getText().toString());
        tap(host, required.findViewById(R.id.tv_Go_To_Store));
        // In required mode, the store button reports goToGooglePlay and then close.
        assertEquals("[store, close]", calls.toString());

        calls.clear();
        View alert = showUpdate(host, "alert_update", calls);
        // Alert mode hides the store button.
        assertEquals(View.GONE, alert.findViewById(R.id.tv_Go_To_Store).getVisibility());
        // tv_Show reports the same store-then-close pair as the store button in required mode.
        tap(host, alert.findViewById(R.id.tv_Show));
        // A fresh alert dialog is shown because the first one has closed; its ignore button
        // records only ignore.
        tap(host, showUpdate(host, "alert_update", calls).findViewById(R.id.tv_Ignore));
        assertEquals("[store, close, ignore]", calls.toString());
        // Ignore also removes the dialog's fragment.
        assertEquals(null, host.getFragmentManager().findFragmentByTag("alert_update"));
    }
}
