/*
 * Holds one view from attachView until detachView. view() returns null outside that span.
 */
package com.belredex.allysian.ui.base;

public abstract class Presenter<V extends MvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V view() {
        return view;
    }
}
