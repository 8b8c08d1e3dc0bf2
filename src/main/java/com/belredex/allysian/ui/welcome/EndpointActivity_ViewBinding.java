/*
 * Binds the endpoint screen's four endpoint options, the custom endpoint field and the done button
 * into the activity, and routes their clicks to the activity's methods. unbind reverses the
 * binding. The five clickable views are kept in clickViews so that unbind can remove their
 * listeners before clearing the fields.
 */
package com.belredex.allysian.ui.welcome;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belredex.allysian.R;

public class EndpointActivity_ViewBinding implements Unbinder {
  private EndpointActivity target;

  private View[] clickViews;

  public EndpointActivity_ViewBinding(final EndpointActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type; the string names the field
    // and the method in that error.
    target.prodEndpoint = Utils.findRequiredViewAsType(source, R.id.prod_endpoint, "field 'prodEndpoint' and method 'prodCLick'", AppCompatTextView.class);
    target.stagingEndpoint = Utils.findRequiredViewAsType(source, R.id.staging_endpoint, "field 'stagingEndpoint' and method 'stageCLick'", AppCompatTextView.class);
    target.staging2Endpoint = Utils.findRequiredViewAsType(source, R.id.staging2_endpoint, "field 'staging2Endpoint' and method 'stage2CLick'", AppCompatTextView.class);
    target.devEndpoint = Utils.findRequiredViewAsType(source, R.id.dev_endpoint, "field 'devEndpoint' and method 'devCLick'", AppCompatTextView.class);
    target.customEndpoint = Utils.findRequiredViewAsType(source, R.id.custom_endpoint_edit_text, "field 'customEndpoint'", AppCompatEditText.class);
    // The done button is looked up without a type and is not stored on the activity.
    View done = Utils.findRequiredView(source, R.id.endpoint_done, "method 'performClick'");
    // The done view has no field, so this array is the only way unbind can reach its listener.
    clickViews = new View[] {target.prodEndpoint, target.stagingEndpoint, target.staging2Endpoint, target.devEndpoint, done};
    for (View view : clickViews) {
      // DebouncingOnClickListener drops a click that arrives before the previous one has been
      // handled, so a quick double tap does not run a method twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // One listener class serves all five views and tells them apart by id. Any id other than
          // the four endpoints, here only the done button, falls through to performClick.
          int id = p0.getId();
          if (id == R.id.prod_endpoint) target.prodCLick();
          else if (id == R.id.staging_endpoint) target.stageCLick();
          else if (id == R.id.staging2_endpoint) target.stage2CLick();
          else if (id == R.id.dev_endpoint) target.devCLick();
          else target.performClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    EndpointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed first, so no click can reach the activity after its fields are
    // cleared.
    for (View view : clickViews) view.setOnClickListener(null);
    clickViews = null;
    target.prodEndpoint = null;
    target.stagingEndpoint = null;
    target.staging2Endpoint = null;
    target.devEndpoint = null;
    target.customEndpoint = null;
  }
}
