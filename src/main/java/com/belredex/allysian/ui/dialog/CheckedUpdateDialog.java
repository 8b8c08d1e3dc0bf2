/*
 * Shows an update prompt as a frameless dialog over a blurred copy of a view from the host
 * activity. Its wording and buttons depend on two flags read from the arguments Bundle: required
 * and alert. Every button press reports to an UpdateDialogListener and then dismisses the dialog.
 * When the update is required, destruction also tells the listener to close. setListener must
 * therefore be called before the user can tap a button, or before the dialog is destroyed while
 * the required flag is set.
 */
package com.belredex.allysian.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.view.BlurringView;

public class CheckedUpdateDialog extends DialogFragment {

    @BindView(R.id.tv_Title)
    TextView tv_Title;
    @BindView(R.id.tv_Content)
    TextView tv_Content;
    @BindView(R.id.tv_Show)
    TextView tv_Show;
    @BindView(R.id.tv_Ignore)
    TextView tv_Ignore;
    @BindView(R.id.tv_Go_To_Store)
    TextView tv_Go_To_Store;
    @BindView(R.id.ln_Alert)
    LinearLayout ln_Alert;
    @BindView(R.id.blurringView)
    BlurringView blurringView;

    /**
     * These fields are filled only from the arguments in onCreate. If a key is missing, the field
     * keeps Java's default, 0, null or false.
     */
    private int blurId;
    private String current;
    private boolean alert;
    private boolean required;
    private UpdateDialogListener listener;

    /**
     * A null Bundle leaves the fragment without arguments, so every field stays at its default.
     */
    public static CheckedUpdateDialog newInstance(Bundle args) {
        CheckedUpdateDialog fragment = new CheckedUpdateDialog();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog window is created, for it to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppDialog_Panel);
        final Bundle args = getArguments();
        if (args != null) {
            current = args.getString("current_version");
            alert = args.getBoolean("alert_update");
            required = args.getBoolean("required_update");
            blurId = args.getInt("blur_id");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_check_update, container, false);
        ButterKnife.bind(this, view);
        // The blur source is first looked up by id in the host activity, then in that activity's
        // parent, if it has one, when the host has no such view.
        View blurSrcView = getActivity().findViewById(blurId);
        if (blurSrcView == null && getActivity().getParent() != null) {
            blurSrcView = getActivity().getParent().findViewById(blurId);
        }
        // With no matching view in either place, null is handed to the blurring view.
        blurringView.setBlurredView(blurSrcView);
        blurringView.invalidate();
        blurringView.setOverlayColor(ResourcesCompat.getColor(getResources(), R.color.background_snooze_fragment, getActivity().getTheme()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required takes precedence over alert. For required, the "alert" row is hidden. For
        // alert, the store button is hidden. With neither flag, the layout keeps its own defaults.
        if (required) {
            tv_Title.setText(R.string.title_update_required);
            // The message template receives the current version and a fixed string as its two
            // format arguments.
            tv_Content.setText(String.format(getResources().getString(R.string.message_require_update), current, "700.0.00"));
            ln_Alert.setVisibility(View.GONE);
        } else if (alert) {
            tv_Title.setText(R.string.title_update_current);
            tv_Content.setText(String.format(getResources().getString(R.string.message_current_update), getResources().getString(R.string.app_name), current));
            tv_Go_To_Store.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_Go_To_Store, R.id.tv_Show, R.id.tv_Ignore})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each branch dereferences listener, so it must be set first. The dialog is dismissed
            // after any of the three buttons.
            case R.id.tv_Go_To_Store:
                listener.goToGooglePlay();
                break;
            case R.id.tv_Ignore:
                listener.ignore();
                break;
            // Show both opens the store and tells the listener to close.
            case R.id.tv_Show:
                listener.goToGooglePlay();
                listener.close();
                break;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        // For a required update, close is sent on every destruction, including one after a button
        // click. For example, tapping Go To Store calls goToGooglePlay, then dismiss, then
        // onDestroy, which calls close.
        if (required) {
            listener.close();
        }
        // The listener reference is cleared so that the destroyed dialog does not keep the caller
        // alive.
        listener = null;
        super.onDestroy();
    }

    public interface UpdateDialogListener {
        void goToGooglePlay();

        void ignore();

        void close();
    }
}
