/*
 * Contract a view gives its presenter: a Context to work with.
 */
package com.belredex.allysian.ui.base;

import android.content.Context;

public interface MvpView {
    Context getContext();
}
