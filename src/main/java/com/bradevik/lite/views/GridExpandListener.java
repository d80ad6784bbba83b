package com.bradevik.lite.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends the services-grid animation: the grid's state becomes the one animated to. */
public class GridExpandListener extends AnimatorListenerAdapter {
    private final HomeFragmentV3 fragment;
    private final boolean expand;

    public GridExpandListener(HomeFragmentV3 fragment, boolean expand) {
        this.fragment = fragment;
        this.expand = expand;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.isGridExpanded = expand;
        // Back to wrapping its rows, now that the animated fixed height is no longer needed.
        android.view.ViewGroup.LayoutParams params = fragment.gridView.getLayoutParams();
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        fragment.gridView.setLayoutParams(params);
    }
}
