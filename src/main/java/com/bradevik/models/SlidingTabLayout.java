package com.bradevik.models;

/** The tab row that SlidingTabStrip draws under; it lets callers colour the tab indicator. */
public class SlidingTabLayout {

    /** Picks the indicator colour of the tab at a position. */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}
