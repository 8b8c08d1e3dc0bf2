/*
 * Wires the fragment's back and next buttons to its `onCloseClicked` and `onDoneClicked` methods
 * through ButterKnife debouncing listeners, so a burst of clicks within one frame triggers a
 * single call. The constructor binds, and `unbind` detaches both listeners and drops the views. A
 * binding may be unbound only once.
 */
package com.altazo.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.skylab.royal.R;

public class ConnectionListSkylabFragment_ViewBinding implements Unbinder {
    private ConnectionListSkylabFragment target;

    private View btnBackView;
    private View btnNextView;

    public ConnectionListSkylabFragment_ViewBinding(final ConnectionListSkylabFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from `source`, and the quoted description
        // names the method in the error.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onCloseClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onDoneClicked'");
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing `target` first makes any later `unbind` call fail here.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
