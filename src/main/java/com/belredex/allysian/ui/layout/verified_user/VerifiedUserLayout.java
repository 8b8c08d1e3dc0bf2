/*
 * A row that holds a name text and a verified badge. initWithLayout must inflate a layout that
 * contains tvVerifiedName and ivVerifiedBadge before setUser is called, because setUser looks up
 * both views.
 */
package com.belredex.allysian.ui.layout.verified_user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altazo.sdk.responses.ProfileResponse;
import com.belredex.allysian.R;

/**
 * A user's name, with a badge when the user is verified.
 */
public class VerifiedUserLayout extends LinearLayout {

    public VerifiedUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithLayout(int layoutRes) {
        // Removes the earlier children, so calling this again replaces the inflated layout instead
        // of stacking a second one.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }

    public void setUser(ProfileResponse user) {
        ((TextView) findViewById(R.id.tvVerifiedName)).setText(user == null ? null : user.getName());
        // The badge is shown only when verified is Boolean.TRUE. A null or false value hides it,
        // and a null user both hides it and clears the name.
        findViewById(R.id.ivVerifiedBadge).setVisibility(user != null && Boolean.TRUE.equals(user.verified) ? View.VISIBLE : View.GONE);
    }
}
