/*
 * Binds the debug screen's endpoint and app text views into the activity's fields and clears them
 * again. The constructor needs the inflated layout as its source view, and unbind can run only
 * once.
 */
package com.belredex.allysian.ui.setting;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredex.allysian.R;

public class DebugInfoActivity_ViewBinding implements Unbinder {
  private DebugInfoActivity target;

  public DebugInfoActivity_ViewBinding(DebugInfoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the string names the field
    // in that error.
    target.tvEndpoint = Utils.findRequiredViewAsType(source, R.id.endpoint_tv, "field 'tvEndpoint'", AppCompatTextView.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.app_tv, "field 'tvApp'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DebugInfoActivity target = this.target;
    // A second unbind fails here, because the first unbind cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndpoint = null;
    target.tvApp = null;
  }
}
