/*
 * Binds CheckedUpdateDialog's views by id and routes the clicks of three of its text views to its
 * onClick through one shared debouncing listener. unbind clears the listeners and the field
 * references. It can run only once.
 */
package com.belredex.allysian.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belredex.allysian.R;
import com.belredex.allysian.ui.view.BlurringView;

public class CheckedUpdateDialog_ViewBinding implements Unbinder {
  private CheckedUpdateDialog target;

  public CheckedUpdateDialog_ViewBinding(final CheckedUpdateDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // error message names the field.
    target.tv_Title = Utils.findRequiredViewAsType(source, R.id.tv_Title, "field 'tv_Title'", TextView.class);
    target.tv_Content = Utils.findRequiredViewAsType(source, R.id.tv_Content, "field 'tv_Content'", TextView.class);
    target.tv_Show = Utils.findRequiredViewAsType(source, R.id.tv_Show, "field 'tv_Show' and method 'onClick'", TextView.class);
    target.tv_Ignore = Utils.findRequiredViewAsType(source, R.id.tv_Ignore, "field 'tv_Ignore' and method 'onClick'", TextView.class);
    target.tv_Go_To_Store = Utils.findRequiredViewAsType(source, R.id.tv_Go_To_Store, "field 'tv_Go_To_Store' and method 'onClick'", TextView.class);
    target.ln_Alert = Utils.findRequiredViewAsType(source, R.id.ln_Alert, "field 'ln_Alert'", LinearLayout.class);
    target.blurringView = Utils.findRequiredViewAsType(source, R.id.blurringView, "field 'blurringView'", BlurringView.class);
    // One shared listener ignores clicks that follow before the main thread re-enables it, so a
    // fast double tap calls onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.tv_Go_To_Store.setOnClickListener(click);
    target.tv_Show.setOnClickListener(click);
    target.tv_Ignore.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    CheckedUpdateDialog target = this.target;
    // A second unbind throws, because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are nulled, while the views are still reachable
    // through them.
    target.tv_Go_To_Store.setOnClickListener(null);
    target.tv_Show.setOnClickListener(null);
    target.tv_Ignore.setOnClickListener(null);
    target.tv_Title = null;
    target.tv_Content = null;
    target.tv_Show = null;
    target.tv_Ignore = null;
    target.tv_Go_To_Store = null;
    target.ln_Alert = null;
    target.blurringView = null;
  }
}
