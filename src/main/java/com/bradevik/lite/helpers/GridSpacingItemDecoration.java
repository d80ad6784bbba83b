/*
 * Splits the spacing between each cell's left and right insets so that every gap between
 * neighbouring columns comes to the full spacing. Every row after the first also gets the spacing
 * as a top gap.
 */
package com.bradevik.lite.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps between the cells of a grid of the given span count. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(Context context, int spacingRes, int spanCount) {
        this.spacing = context.getResources().getDimensionPixelSize(spacingRes);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 12 and span 3, columns 0, 1 and 2 get left/right of 0/8, 4/4 and 8/0. Each
        // inner gap is then 8+4 or 4+8, which is 12, and the outer edges are 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
