/*
 * Runs a pager with swiping turned off, whose pages are prebuilt views from `pages`, each
 * optionally paired with a delegate that is told when the pager moves onto or off its page. A
 * subclass fills `pages` and then calls `initPager` once the layout holding `R.id.pager` is in
 * place; `initPager` installs an adapter that attaches the stored views and then restores the
 * saved page. All movement, including `next`, `back` and the back button, goes through `gotoItem`,
 * which notifies delegates before switching. The current index survives recreation under the key
 * "currentItem".
 */
package com.altazo.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belredex.allysian.ui.base.BaseActivity;
import com.belredex.allysian.ui.view.DisableSwipeViewPager;
import com.skylab.royal.R;

import java.util.ArrayList;
import java.util.List;

public class PagerActivity extends BaseActivity {
    protected DisableSwipeViewPager pager;
    /**
     * The adapter reads this list directly on every call, so its size is the page count and each
     * index is a page position.
     */
    protected List<PageData> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the content view with `R.id.pager` already set and `pages` already filled, because
     * `gotoItem` checks the target against the adapter count right away.
     */
    protected void initPager(final Bundle savedInstanceState) {
        pager = findViewById(R.id.pager);

        pager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pages.get(position).view);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // `addView` rejects a child that already has a parent, so a page view still
                // attached elsewhere is detached first.
                if (pages.get(position).view.getParent() != null) {
                    ((ViewGroup) pages.get(position).view.getParent())
                            .removeView(pages.get(position).view);
                }

                container.addView(pages.get(position).view);

                // The view itself is the page key, which is what lets `isViewFromObject` compare
                // by identity.
                return pages.get(position).view;
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                pager.requestLayout();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        // Without saved state the first page is entered: the pager is at 0, so page 0 gets
        // `onEnter` but no `onExit`. Restoring "currentItem" as 2 instead calls `onExit` on page 0
        // and then `onEnter` on page 2.
        int itemToGoTo = 0;

        if (savedInstanceState != null) {
            itemToGoTo = savedInstanceState.getInt("currentItem");
        }

        gotoItem(itemToGoTo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentItem", pager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // On the first page the activity handles back as usual; on any other page back steps one
        // page left.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            back();
        }
    }

    public void next() {
        gotoItem(pager.getCurrentItem() + 1);
    }

    public void back() {
        gotoItem(pager.getCurrentItem() - 1);
    }

    public void gotoItem(int page) {
        int prevPage = pager.getCurrentItem();

        // onEnter runs before setCurrentItem, so the delegate still sees the old current item.
        // Targets outside 0..count-1 change nothing, so next() on the last page and back() on the
        // first neither move the pager nor call onExit.
        if (page >= 0 && page < pager.getAdapter().getCount()) {
            // Staying on the same page skips `onExit` but still repeats `onEnter`.
            if (prevPage != page && pages.get(prevPage).delegate != null) {
                pages.get(prevPage).delegate.onExit();
            }
            if (pages.get(page).delegate != null) {
                pages.get(page).delegate.onEnter();
            }

            pager.setCurrentItem(page);
        }
    }

    protected void checkFinish() {
    }

    public abstract static class PageDelegate {
        public PageData pageData;

        public abstract void onEnter();

        public abstract void onExit();
    }

    public static class PageData {
        public View view;
        public PageDelegate delegate;

        /**
         * Links the delegate back to this page; a delegate passed to two pages ends up pointing at
         * the one constructed last.
         */
        public PageData(View view, PageDelegate delegate) {
            this.view = view;
            this.delegate = delegate;

            if (delegate != null) {
                delegate.pageData = this;
            }
        }
    }
}
