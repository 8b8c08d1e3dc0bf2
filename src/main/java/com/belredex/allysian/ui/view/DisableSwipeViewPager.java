/*
 * A ViewPager whose touch handlers always return false, so touches never drive paging and pages
 * change only from code.
 */
package com.belredex.allysian.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes: pages move only through setCurrentItem.
 */
public class DisableSwipeViewPager extends ViewPager {

    public DisableSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the child views.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reporting the touch as unhandled means a drag never turns pages.
        return false;
    }
}
