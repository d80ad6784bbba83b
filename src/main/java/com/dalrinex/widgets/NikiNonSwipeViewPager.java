/*
 * Blocks all touch handling of a ViewPager, so pages change only in code.
 */
package com.dalrinex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A pager the user can't swipe: its pages change only through setCurrentItem. */
public class NikiNonSwipeViewPager extends ViewPager {
    public NikiNonSwipeViewPager(Context context) {
        super(context);
    }

    public NikiNonSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting lets touches reach the page's own child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never consuming drags means the pager itself can't be swiped.
        return false;
    }
}
