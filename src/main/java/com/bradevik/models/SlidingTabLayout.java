/*
 * Scrolls horizontally over a single SlidingTabStrip that holds one tab per adapter page.
 * setViewPager empties the strip and registers a page listener that forwards swipe progress to the
 * strip's indicator. It then builds the tabs from the adapter's page titles. setDistributeEvenly
 * takes effect only if called before setViewPager, since its value is read only while the tabs are
 * built.
 */
package com.bradevik.models;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab bar over a ViewPager: one TextView per page title in a SlidingTabStrip, which draws the
 * indicator under the selected tab. A tap on a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Gives the indicator colour of a tab. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final SlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the strip stretch to the full width when the tabs are
        // narrower, which the weighted, evenly spread tabs need.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's only child, as a HorizontalScrollView allows just one.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.setCustomTabColorizer(colorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    public void setViewPager(ViewPager pager) {
        // Removing the old tabs first keeps repeated calls from stacking duplicate tabs.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // positionOffset goes from 0 to 1 as the pager moves from page position toward
                    // position + 1. For example, 0.5 on page 2 puts the indicator halfway to tab
                    // 3.
                    tabStrip.updateIndicator(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    // On selection the indicator snaps to the chosen tab with zero offset.
                    tabStrip.updateIndicator(position, 0f);
                }
            });
            // Tabs are built only for a non-null pager. Passing null just leaves the strip empty.
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter set before setViewPager, because the result is
        // used without a null check.
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 16 dp to pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip's width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                tab.setLayoutParams(lp);
            }
            // A lambda can only capture an effectively final variable, so each tab keeps its own
            // index here instead of the changing loop counter.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
    }
}
